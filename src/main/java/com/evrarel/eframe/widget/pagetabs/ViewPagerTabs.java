/*
 * setViewPager rebuilds the tab row from the pager's adapter and wires each tab to its page. It
 * also listens for page changes so that select() can recolour the tabs.
 */
package com.evrarel.eframe.widget.pagetabs;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of the pager's adapter (a PageTabsProvider). A tap shows that page.
 */
public class ViewPagerTabs extends LinearLayout {

	public ViewPagerTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(final ViewPager pager) {
		// Throws ClassCastException if the adapter does not implement PageTabsProvider.
		PageTabsProvider provider = (PageTabsProvider) pager.getAdapter();
		removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(provider.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 12, 24, 12);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			addView(tab);
		}
		// This setter keeps a single listener, so it replaces any earlier page-change listener on
		// the pager.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		select(pager.getCurrentItem());
	}

	/**
	 * Colours the tab at position white and every other tab grey; a position with no tab leaves
	 * all of them grey.
	 */
	void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? Color.WHITE : 0xFF90A4AE);
		}
	}
}
