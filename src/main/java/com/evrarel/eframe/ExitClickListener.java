package com.evrarel.eframe;

import android.content.DialogInterface;

/**
 * "Yes" of the exit dialog: closes the page.
 */
class ExitClickListener implements DialogInterface.OnClickListener {

	final MainController host;

	ExitClickListener(MainController host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		host.activity.finish();
	}
}
