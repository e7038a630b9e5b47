package com.evrarel.eframe;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Main menu's Rate item: opens this app's page in the store.
 */
class RateClickListener implements View.OnClickListener {

	final MainController host;

	RateClickListener(MainController host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		try {
			host.activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(TrafficConstants.concat("market://details?id=", host.activity.getPackageName()))));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
