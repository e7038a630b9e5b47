package com.evrarel.eframe;

import android.content.Intent;
import android.view.View;

/**
 * Title menu item: starts the activity it was built for.
 */
class MenuLaunchListener implements View.OnClickListener {

	final MainController host;
	final Intent intent;

	MenuLaunchListener(MainController host, Intent intent) {
		this.host = host;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		host.activity.startActivity(intent);
	}
}
