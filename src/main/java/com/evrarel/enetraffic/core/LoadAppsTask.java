/*
 * Loads the firewall's app list for one search text on a background thread and reports each stage
 * to the page as an empty message.
 */
package com.evrarel.enetraffic.core;

import com.evrarel.eframe.BackgroundTask;
import com.googlecode.droidwall.FirewallApi;

class LoadAppsTask extends BackgroundTask {
	
	final FirewallPage host;
	String searchText = "";
	
	public LoadAppsTask(FirewallPage page, String searchText) {
		super(page);
		this.host = page;
		this.searchText = searchText;
	}

	@Override
	public void runTask() {
		// notifyState(2) reaches onDone and sends message 0 before loading; notifyState(0)
		// afterwards reaches onPrepared and sends message 1.
		notifyState(2);

		FirewallApi.getApps(host.activity, searchText);
		notifyState(0);
	}

	@Override
	public void onPrepared() {
		host.sendEmptyMessage(1);
	}

	@Override
	public void onProgress(int paramInt) {}

	@Override
	public void onBusy() {
		host.sendEmptyMessage(2);
	}

	@Override
	public void onDone() {
		host.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {}
	
}
