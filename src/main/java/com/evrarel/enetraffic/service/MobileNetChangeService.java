/*
 * Reads mobile and Wi-Fi state after a network change and broadcasts one action for each. Mobile
 * CONNECTED starts a repeating flow update alarm. DISCONNECTED or UNKNOWN cancels that alarm,
 * stops UpdateFlowService and removes its notification. Transitional states only broadcast.
 */
package com.evrarel.enetraffic.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.evrarel.enetraffic.data.FlowUtils;

public class MobileNetChangeService extends Service
{

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);

    Intent updateFlowIntent = new Intent("com.evrarel.enetraffic.ACTION_UPDATE_FLOW");
    // Same action, request code 0 and flags on every start, so this PendingIntent matches the one
    // from an earlier start and cancel can remove that alarm.
    PendingIntent updateFlowPi = PendingIntent.getService(this, 0, updateFlowIntent, 0);
    AlarmManager am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);

    Intent sendIntent = new Intent();
    NetworkInfo.State apnState = FlowUtils.getMobileState(this, 0);
    int wifiState = FlowUtils.getWifiState(this);

    if (apnState == NetworkInfo.State.CONNECTED) {
      FlowUtils.log("Mobile Net CONNECTED");
      // Fires now and then every 5000 ms. setRepeating replaces any alarm already set for an equal
      // PendingIntent, so repeated connects keep a single alarm.
      am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 5000L, updateFlowPi);
      sendIntent.setAction("com.evrarel.enetraffic.ACTION_APN_CONNECTED");
    } else if (apnState == NetworkInfo.State.DISCONNECTED || apnState == NetworkInfo.State.UNKNOWN) {
      FlowUtils.log("Mobile Net DISCONNECTED");
      am.cancel(updateFlowPi);
      stopService(new Intent(this, UpdateFlowService.class));
      // 100001 is the id UpdateFlowService uses for its flow notification.
      FlowUtils.cancelNotification(this, 100001);
      sendIntent.setAction("com.evrarel.enetraffic.ACTION_APN_DISCONNECTED");
    } else if (apnState == NetworkInfo.State.CONNECTING || apnState == NetworkInfo.State.DISCONNECTING) {
      sendIntent.setAction("com.evrarel.enetraffic.ACTION_APN_STATE_CHANGING");
    }
    sendBroadcast(sendIntent);

    if (wifiState == WifiManager.WIFI_STATE_DISABLED || wifiState == WifiManager.WIFI_STATE_UNKNOWN) {
      // The same Intent object is reused, so the Wi-Fi action replaces the mobile one only after
      // that broadcast has been sent.
      sendIntent.setAction("com.evrarel.enetraffic.ACTION_WIFI_DISCONNECTED");
    } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
      sendIntent.setAction("com.evrarel.enetraffic.ACTION_WIFI_CONNECTED");
    } else if (wifiState == WifiManager.WIFI_STATE_DISABLING || wifiState == WifiManager.WIFI_STATE_ENABLING) {
      sendIntent.setAction("com.evrarel.enetraffic.ACTION_WIFI_STATE_CHANGING");
    }
    sendBroadcast(sendIntent);
    
    stopSelf(startId);
  }

}
