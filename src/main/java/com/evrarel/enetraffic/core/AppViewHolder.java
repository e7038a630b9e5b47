/*
 * Caches the child views of one firewall list row so AppListAdapter can rebind a recycled row
 * without searching its view tree again.
 */
package com.evrarel.enetraffic.core;

import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AppViewHolder {
	
	CheckBox threeGSwitch;
	CheckBox wifiSwitch;
	ImageView appIcon;
	TextView appName;
	TextView rcvFlow;
	TextView sndFlow;
	LinearLayout subItemsLayout;
	HorizontalScrollView subScroll;
	
	final AppListAdapter adapter;
	
	AppViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
