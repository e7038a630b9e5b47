/*
 * Shows a short toast for each message whose arg1 holds a string resource id, using the context
 * given at construction.
 */
package com.evrarel.enetraffic.reiceiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
	final DeviceBootupReceiver receiver;
	private final Context context;

	ToastHandler(DeviceBootupReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// Zero is never a valid resource id, so such messages show nothing.
		if (msg.arg1 != 0)
			Toast.makeText(context, msg.arg1, Toast.LENGTH_SHORT).show();
	}
}
