/*
 * Updates a HomePage from the app's own broadcasts. A flow change redraws the summary and top
 * apps, and a preference change redraws only the summary. Wi-Fi and mobile-data events set the
 * matching label to on in green, off in white, or blank while the state is changing. Actions not
 * listed here are ignored.
 */
package com.evrarel.enetraffic.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.evrarel.enetraffic.R;

class HomeFlowReceiver extends BroadcastReceiver {

	final HomePage home;
	
	HomeFlowReceiver(HomePage home) {
		this.home = home;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("com.evrarel.enetraffic.ACTION_FLOW_CHANGED".equals(action)) {
			
			home.refreshFlowViews();
				
		} else if ("com.evrarel.enetraffic.ACTION_PREFS_CHANGED".equals(action)) {
			
			// An exception during this refresh is printed instead of escaping onReceive;
			// refreshFlowViews already catches its own.
			try {
				home.refreshFlowSummary();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else if ("com.evrarel.enetraffic.ACTION_WIFI_CONNECTED".equals(action)) {
			
			home.wifiStateView.setText(R.string.state_on);
			home.wifiStateView.setTextColor(Color.GREEN);
			
		} else if ("com.evrarel.enetraffic.ACTION_WIFI_DISCONNECTED".equals(action)) {
			
			home.wifiStateView.setText(R.string.state_off);
			home.wifiStateView.setTextColor(Color.WHITE);
			
		} else if ("com.evrarel.enetraffic.ACTION_WIFI_STATE_CHANGING".equals(action)) {
			
			home.wifiStateView.setText("");
			
		} else if ("com.evrarel.enetraffic.ACTION_APN_CONNECTED".equals(action)) {
			
			home.apnStateView.setText(R.string.state_on);
			home.apnStateView.setTextColor(Color.GREEN);
			
		} else if ("com.evrarel.enetraffic.ACTION_APN_DISCONNECTED".equals(action)) {
			
			home.apnStateView.setText(R.string.state_off);
			home.apnStateView.setTextColor(Color.WHITE);
			
		} else if ("com.evrarel.enetraffic.ACTION_APN_STATE_CHANGING".equals(action)) {
			
			home.apnStateView.setText("");
			
		}
	}
}
