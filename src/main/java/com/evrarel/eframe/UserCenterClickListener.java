package com.evrarel.eframe;

import android.content.Intent;
import android.view.View;

/**
 * User center item: opens the market of this maker's apps.
 */
class UserCenterClickListener implements View.OnClickListener {

	final MainController host;

	UserCenterClickListener(MainController host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.activity.startActivity(new Intent(host.activity, DoMarketActivity.class));
	}
}
