/*
 * Inflates its layout from the anchor's context and appends one row per add call, keeping the
 * items list in the same order as the row views. show() drops it below the anchor, and setItemIcon
 * updates both the item and its row.
 */
package com.evrarel.eframe;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrarel.enetraffic.R;

import java.util.ArrayList;

/**
 * A drop-down list of ButtonItems under its anchor view. Row i of R.id.domo_menu_tracks shows item
 * i; a tap runs the item's listener and closes the menu.
 */
public class PopupMenu extends PopupWindow {

	final View anchor;
	final LinearLayout tracks;
	final ArrayList<ButtonItem> items = new ArrayList<ButtonItem>();

	public PopupMenu(View anchor) {
		// The final true makes the window focusable, so it takes key and touch input while it is
		// shown.
		super(LayoutInflater.from(anchor.getContext()).inflate(R.layout.domo_menu, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.anchor = anchor;
		tracks = (LinearLayout) getContentView().findViewById(R.id.domo_menu_tracks);
		// A background lets a touch outside the menu close it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	public void add(final ButtonItem item) {
		items.add(item);
		View row = LayoutInflater.from(anchor.getContext()).inflate(R.layout.domo_menu_item, tracks, false);
		((TextView) row.findViewById(R.id.domo_menu_item_title)).setText(item.title);
		((ImageView) row.findViewById(R.id.domo_menu_item_icon)).setImageDrawable(item.icon);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu closes before the listener runs; an item without a listener just closes
				// it.
				dismiss();
				if (item.listener != null) {
					item.listener.onClick(v);
				}
			}
		});
		tracks.addView(row);
	}

	public void setItemIcon(int index, Drawable icon) {
		// An index outside 0 to size-1 throws, since items and rows grow together and only through
		// add.
		items.get(index).setIcon(icon);
		((ImageView) tracks.getChildAt(index).findViewById(R.id.domo_menu_item_icon)).setImageDrawable(icon);
	}

	public void show() {
		showAsDropDown(anchor);
	}
}
