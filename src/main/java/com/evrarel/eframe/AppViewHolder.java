/*
 * Holds the child views of one inflated row, so AppListAdapter finds them once and reuses them
 * through the row's tag.
 */
package com.evrarel.eframe;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
	
	final AppListAdapter adapter;
	
	ImageView icon;
	TextView titleView;
	TextView summaryView;
	TextView contentView;
	
	AppViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
	
}
