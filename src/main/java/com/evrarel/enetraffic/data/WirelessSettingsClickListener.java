/*
 * Click handler for the disconnected-network dialog in FlowUtils.checkNetworkConnected; it opens
 * the system wireless settings screen from the activity that showed the dialog.
 */
package com.evrarel.enetraffic.data;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	WirelessSettingsClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Starts from the stored activity, so no new-task flag is needed; the dialog and which
		// button was pressed are not inspected.
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivity(intent);
	}
}
