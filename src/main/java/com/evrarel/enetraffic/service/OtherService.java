/*
 * Handles three kinds of start. The APN switch action toggles mobile data, and the Wi-Fi switch
 * action toggles Wi-Fi. Any other action opens a FlowDatabase, which stays open until onDestroy.
 * Settings are loaded once in onCreate.
 */
package com.evrarel.enetraffic.service;

import android.app.Service;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;

import com.evrarel.enetraffic.R;
import com.evrarel.enetraffic.core.FlowDatabase;
import com.evrarel.enetraffic.data.FlowUtils;

public class OtherService extends Service
{
  FlowDatabase database;

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    FlowUtils.loadSettings(this);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (database != null) {
      database.close();
      database = null;
    }
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);

    if (intent.getAction().equals("com.evrarel.enetraffic.action_from_apn_switch")) {
      // switching mobile data needs API level 8
      if (FlowUtils.sdkVersion < Build.VERSION_CODES.FROYO) {
        FlowUtils.showMessage(this, R.string.only_support_sdk);
        return;
      }

      // Mobile data is left alone while Wi-Fi is enabled, and the user sees wifi_open_alert
      // instead.
      if (FlowUtils.getWifiState(this) == WifiManager.WIFI_STATE_ENABLED) {
        FlowUtils.showMessage(this, R.string.wifi_open_alert);
        return;
      }
      
      NetworkInfo.State apnState = FlowUtils.getMobileState(this, 0);
      // Connected turns mobile data off, and disconnected or unknown turns it on. CONNECTING,
      // DISCONNECTING and other states change nothing.
      if (apnState == NetworkInfo.State.CONNECTED) {
        FlowUtils.closeMobileData(this);
      } else if (apnState == NetworkInfo.State.UNKNOWN || apnState == NetworkInfo.State.DISCONNECTED) {
        FlowUtils.openMobileData(this);
      }
    } else if (intent.getAction().equals("com.evrarel.enetraffic.action_from_wifi_switch")) {
      // Wi-Fi in the enabling, disabling or unknown state is left as it is.
      if (FlowUtils.getWifiState(this) == WifiManager.WIFI_STATE_ENABLED) {
        FlowUtils.disableWifi(this);
      } else if (FlowUtils.getWifiState(this) == WifiManager.WIFI_STATE_DISABLED) {
        FlowUtils.enableWifi(this);
      }
    } else {
      // Opened only once per service instance; later starts with other actions reuse the open
      // database.
      if (database == null) {
        database = new FlowDatabase(this);
        database.open();
      }
    }

    stopSelf(startId);
  }
}
