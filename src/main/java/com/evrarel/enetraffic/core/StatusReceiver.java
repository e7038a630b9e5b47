package com.evrarel.enetraffic.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the firewall status broadcast and brings the page's switch and state label up to date.
 */
class StatusReceiver extends BroadcastReceiver {

	final FirewallPage page;

	StatusReceiver(FirewallPage page) {
		this.page = page;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		page.updateFirewallState();
	}
}
