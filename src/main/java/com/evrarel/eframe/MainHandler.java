package com.evrarel.eframe;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the page's messages to MainController.handleMessage on the main thread.
 */
class MainHandler extends Handler {

	final MainController host;

	MainHandler(MainController host) {
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg) {
		host.handleMessage(msg.what, msg);
	}
}
