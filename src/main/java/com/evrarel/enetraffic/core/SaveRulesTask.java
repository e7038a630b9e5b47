package com.evrarel.enetraffic.core;

import com.evrarel.eframe.BackgroundTask;
import com.googlecode.droidwall.FirewallApi;

class SaveRulesTask extends BackgroundTask {
	
	final FirewallPage host;
	String value = "";
	
	public SaveRulesTask(FirewallPage activity, String value) {
		super(activity);
		this.host = activity;
		this.value = value;
	}

	@Override
	public void runTask() {
		notifyState(2);

		FirewallApi.getApps(host.activity, value);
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
