/*
 * Dismisses the given progress dialog on every message, whatever its what value. Any exception
 * thrown by dismiss is discarded and does not propagate.
 */
package com.evrarel.enetraffic.core;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class DismissPurgeProgressHandler extends Handler {
	final FirewallPage page;
	private final ProgressDialog dialog;
	
	DismissPurgeProgressHandler(FirewallPage page, ProgressDialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}
}
