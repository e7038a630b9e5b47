package com.evrarel.eframe;

import android.view.View;

/**
 * Main menu's Setting item: the page's showSettings().
 */
class SettingClickListener implements View.OnClickListener {

	final MainController host;

	SettingClickListener(MainController host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.showSettings();
	}
}
