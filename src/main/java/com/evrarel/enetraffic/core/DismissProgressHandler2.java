package com.evrarel.enetraffic.core;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class DismissProgressHandler2 extends Handler {
	final FirewallPage activity;
	private final ProgressDialog dialog;
	
	DismissProgressHandler2(FirewallPage activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// dismiss() can throw if the dialog's window is already detached. Any exception here is
		// ignored.
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}
}
