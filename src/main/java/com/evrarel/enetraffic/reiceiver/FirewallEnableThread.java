package com.evrarel.enetraffic.reiceiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evrarel.enetraffic.R;
import com.googlecode.droidwall.FirewallApi;

class FirewallEnableThread extends Thread {
	final DeviceBootupReceiver receiver;
	private final Context context;
	private final Handler handler;
	
	FirewallEnableThread(DeviceBootupReceiver receiver, Context ctx, Handler handler) {
		this.receiver = receiver;
		this.context = ctx;
		this.handler = handler;
	}
	
	public void run() {
		// Only a false result reports an error: it posts toast_error_enabling to the handler, then
		// calls setEnabled with false.
		if (!FirewallApi.applySavedRules(context, false)) {
			// The toast is sent through the handler because this runs off the main thread.
			Message msg = new Message();
			msg.arg1 = R.string.toast_error_enabling;
			handler.sendMessage(msg);
			FirewallApi.setEnabled(context, false);
		}
	}
}
