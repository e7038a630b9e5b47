/*
 * Supplies the market's pages: one AppListFragment for each market item, titled by that item and
 * filled with the matching page of apps from the DoMarketActivity.
 */
package com.evrarel.eframe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrarel.eframe.widget.pagetabs.PageTabsProvider;
import com.evrarel.enetraffic.data.FlowUtils;

class MarketPagerAdapter extends FragmentPagerAdapter implements PageTabsProvider {

	final DoMarketActivity activity;
	
	public MarketPagerAdapter(DoMarketActivity activity, FragmentActivity fragmentActivity) {
		super(fragmentActivity.getSupportFragmentManager());
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {

        FlowUtils.log("FPAdapter getItem " + (activity == null ? "null" : "not null"));
    	
    	AppListFragment fragment = new AppListFragment();

    	// The keys apps, hasPlayStore and dialog must match what AppListFragment.onCreate reads.
    	// The page count comes from marketItems but the apps come from appPages, so appPages needs
    	// an entry for each market item.
    	Bundle args = new Bundle();
    	args.putParcelableArray("apps", activity.appPages[position]);
    	args.putBoolean("hasPlayStore", activity.hasPlayStore);
    	args.putString("dialog", activity.dialogText);
    	fragment.setArguments(args);

    	return fragment;
	}

	@Override
	public int getCount() {
		return activity.marketItems == null ? 0 : activity.marketItems.length;
	}

	@Override
	public String getPageTitle(int position) {
    	return activity.marketItems == null ? "" : activity.marketItems[position].title;
	}

}
