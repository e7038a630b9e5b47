/*
 * Toggles the host's sortMode between 3 and 2, with any value other than 3 becoming 3, then
 * re-sorts the adapter's entries and redraws the list.
 */
package com.evrarel.enetraffic.core;

import android.view.View;

class FlowSortToggleListener implements View.OnClickListener {
	final FirewallPage host;

	FlowSortToggleListener(FirewallPage host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.sortMode = host.sortMode == 3? 2 : 3;		
		host.sortApps(host.adapter.rules);
		host.adapter.notifyDataSetChanged();
	}
}
