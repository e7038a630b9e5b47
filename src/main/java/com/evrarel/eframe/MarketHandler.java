package com.evrarel.eframe;

import android.os.Handler;
import android.os.Message;

import com.evrarel.enetraffic.data.FlowUtils;

/**
 * what 1 shows progress and stores the returned value in progressDialog. what 2 checks network
 * connectivity.
 */
class MarketHandler extends Handler {
	
	final DoMarketActivity activity;
	
	MarketHandler(DoMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.progressDialog = FlowUtils.showProgress(activity, null, null);

		} else if (msg.what == 2) {
			FlowUtils.checkNetworkConnected(activity, true);
		}
	}
	
}
