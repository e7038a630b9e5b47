/*
 * Runnable that either applies the firewall rules through FirewallApi or only saves them, as
 * applyRules chooses, passing applyNow on in both cases. When that finishes, it sends an empty
 * message with what 0 to the given handler and one with what 1 to the host.
 */
package com.evrarel.enetraffic.core;

import android.os.Handler;

import com.evrarel.enetraffic.data.FlowUtils;
import com.googlecode.droidwall.FirewallApi;

class ApplyRulesTask implements Runnable {
	final FirewallPage host;
	private final boolean applyRules;
	private final boolean applyNow;
	private final Handler handler;
	
	ApplyRulesTask(FirewallPage host, boolean applyRules, boolean applyNow, Handler handler) {
		this.host = host;
		this.applyRules = applyRules;
		this.applyNow = applyNow;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		if (applyRules) {
			FlowUtils.log("Applying rules.");
			// On a false result, setEnabled is called with false. The log line records this as
			// disabling the firewall.
			if (!FirewallApi.applyRules(host.activity, applyNow, true)) {
				FlowUtils.log("Failed - Disabling firewall.");
				FirewallApi.setEnabled(host.activity, false);
			}
		} else {
			FlowUtils.log("Saving rules.");
			FirewallApi.saveRules(host.activity, applyNow);
		}
		this.handler.sendEmptyMessage(0);
		host.sendEmptyMessage(1);	
	}
}
