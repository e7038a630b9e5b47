package com.evrarel.eframe;

import android.view.View;

/**
 * Main menu's Help item: the page's showHelp().
 */
class HelpClickListener implements View.OnClickListener {

	final MainController host;

	HelpClickListener(MainController host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.showHelp();
	}
}
