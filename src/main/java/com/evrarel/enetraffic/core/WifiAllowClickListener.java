/*
 * Menu click handler that flips the Wi-Fi front-allow flag, saves it, swaps the icon of menu item
 * 3, then re-sorts and redraws the page's list.
 */
package com.evrarel.enetraffic.core;

import android.view.View;

import com.evrarel.enetraffic.R;
import com.evrarel.enetraffic.data.FlowUtils;

class WifiAllowClickListener implements View.OnClickListener {

	final FirewallPage page;
	WifiAllowClickListener(FirewallPage _page) {
		page = _page;
	}
	
	@Override
	public void onClick(View v) {
		FlowUtils.wifiAllowFront = !(FlowUtils.wifiAllowFront);
		FlowUtils.saveSetting(page.activity, "wifi_allow_front", Boolean.valueOf(FlowUtils.wifiAllowFront));
		page.menu.setItemIcon(3, FlowUtils.wifiAllowFront ? page.activity.getResources().getDrawable(R.drawable.net_allow_yes) :  page.activity.getResources().getDrawable(R.drawable.net_allow_no));
		
		// Sorting adapter.rules in place and notifying keeps the current adapter instead of
		// rebuilding it.
		page.sortApps(page.adapter.rules);
		page.adapter.notifyDataSetChanged();
	}
}
