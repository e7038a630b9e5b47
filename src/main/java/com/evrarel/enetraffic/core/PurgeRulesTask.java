/*
 * Runnable that purges the firewall rules through FirewallApi, then sends an empty message with
 * what 0 to the given handler and one with what 1 to the host.
 */
package com.evrarel.enetraffic.core;

import android.os.Handler;

import com.googlecode.droidwall.FirewallApi;

class PurgeRulesTask implements Runnable {
	final FirewallPage host;
	private final Handler handler;
	
	PurgeRulesTask(FirewallPage host, Handler handler) {
		this.host = host;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		FirewallApi.purgeRules(host.activity, true);
		handler.sendEmptyMessage(0);
		host.sendEmptyMessage(1);
	}
}
