package com.evrarel.enetraffic.core;

import android.os.Handler;

import com.evrarel.enetraffic.data.FlowUtils;

/**
 * Runs off the UI thread. It always posts 0 to handler first, so the caller can close its progress
 * dialog, and then posts 1 to host.
 */
class ApplyRulesTask implements Runnable {
	final FirewallPage host;
	private final boolean applyRules;
	private final boolean enableFirewall;
	private final Handler handler;
	
	ApplyRulesTask(FirewallPage host, boolean applyRules, boolean enableFirewall, Handler handler) {
		this.host = host;
		this.applyRules = applyRules;
		this.enableFirewall = enableFirewall;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		if (applyRules) {
			FlowUtils.log("Applying rules.");
			// On a false result, a.f is called with false. The log line records this as disabling
			// the firewall.
			if (!com.googlecode.droidwall.a.a(host.activity, enableFirewall, true)) {
				FlowUtils.log("Failed - Disabling firewall.");
				com.googlecode.droidwall.a.f(host.activity, false);
			}
		} else {
			FlowUtils.log("Saving rules.");
			com.googlecode.droidwall.a.b(host.activity, enableFirewall);
		}
		this.handler.sendEmptyMessage(0);
		host.sendEmptyMessage(1);	
	}
}
