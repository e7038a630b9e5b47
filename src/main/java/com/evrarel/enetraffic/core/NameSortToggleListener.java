package com.evrarel.enetraffic.core;

import android.view.View;

class NameSortToggleListener implements View.OnClickListener {
	final FirewallPage host;

	NameSortToggleListener(FirewallPage host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// Switches between sort modes 0 and 1. Any other current mode becomes 0.
		host.sortMode = host.sortMode == 0? 1 : 0;		
		host.sortApps(host.adapter.rules);
		host.adapter.notifyDataSetChanged();
	}
}
