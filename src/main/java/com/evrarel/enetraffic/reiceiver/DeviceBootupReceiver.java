package com.evrarel.enetraffic.reiceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrarel.enetraffic.service.DeviceBootupService;
import com.evrarel.enetraffic.service.MobileNetChangeService;
import com.googlecode.droidwall.FirewallApi;

/**
 * On boot, resets the traffic baseline and re-applies the saved firewall rules; on a connection
 * change, lets MobileNetChangeService follow the new state.
 */
public class DeviceBootupReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			context.startService(new Intent(context, DeviceBootupService.class));
			if (FirewallApi.isEnabled(context)) {
				new FirewallEnableThread(this, context, new ToastHandler(this, context)).start();
			}
		} else {
			context.startService(new Intent(context, MobileNetChangeService.class));
		}
	}
}
