/*
 * Flips FlowUtils.netAllowFront, saves it under net_allow_front and sets the icon of menu item 2
 * to match. It then re-sorts the adapter's entries and redraws the list.
 */
package com.evrarel.enetraffic.core;

import android.view.View;

import com.evrarel.enetraffic.R;
import com.evrarel.enetraffic.data.FlowUtils;

class NetAllowToggleListener implements View.OnClickListener {
	
	final FirewallPage host;
	
	NetAllowToggleListener(FirewallPage host) {
		this.host = host;
	}
	
	@Override
	public void onClick(View v) {
		
		FlowUtils.netAllowFront = !FlowUtils.netAllowFront;
		FlowUtils.saveSetting(host.activity, "net_allow_front", Boolean.valueOf(FlowUtils.netAllowFront));
		
		
		host.menu.setItemIcon(2, FlowUtils.netAllowFront?
				host.activity.getResources().getDrawable(R.drawable.net_allow_yes)
				: host.activity.getResources().getDrawable(R.drawable.net_allow_no));
		host.sortApps(host.adapter.rules);
		host.adapter.notifyDataSetChanged();
	}
}
