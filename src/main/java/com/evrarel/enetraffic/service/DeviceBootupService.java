/*
 * On start, sets last_flow to 0 on the newest ent_flow row, then stops itself. If opening or
 * updating the database throws, it schedules the ACTION_RESET_LAST_FLOW service intent as a retry
 * instead.
 */
package com.evrarel.enetraffic.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evrarel.enetraffic.core.FlowDatabase;

public class DeviceBootupService extends Service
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
    try {
      FlowDatabase db = new FlowDatabase(this);
      db.open();
      try {
        // The subquery picks the row with the highest _id, so only that latest row changes.
        db.execute("update ent_flow set last_flow=0 where _id=(select _id from ent_flow order by _id DESC LIMIT 1)");
      } finally {
        db.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
      Intent setLastIntent = new Intent("com.evrarel.enetraffic.ACTION_RESET_LAST_FLOW");
      PendingIntent resetLast = PendingIntent.getService(this, 0, setLastIntent, 0);
      AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
      // Cancelling first leaves at most one pending retry, which fires 15000 ms (15 seconds) from
      // now and wakes the device.
      am.cancel(resetLast);
      am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 15000L, resetLast);
    }
    stopSelf(startId);
  }

}
