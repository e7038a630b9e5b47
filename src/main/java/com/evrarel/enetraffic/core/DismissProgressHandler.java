/*
 * Dismisses the progress dialog given at construction when any message arrives, whatever its
 * content; FirewallPage builds one per applyRules call and hands it to ApplyRulesTask.
 */
package com.evrarel.enetraffic.core;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

/**
 * Handler to dismiss the progress dialog when a message is received.
 * 
 */
class DismissProgressHandler extends Handler {
	
	final FirewallPage page;

	private final ProgressDialog progressDialog;         
	DismissProgressHandler(FirewallPage _page, ProgressDialog progDialog) {
		super();
		page = _page;
		this.progressDialog = progDialog;
	}
	@Override
	public void handleMessage(Message msg) {
		// Exceptions from dismiss, such as a window that is already gone, are swallowed.
		try {
			this.progressDialog.dismiss();
		}
	    catch (Exception e) {}
	}
}
