/*
 * On each start, reads the total interface traffic and acts only when it differs from the last
 * reading. It then records the new total, sends ACTION_FLOW_CHANGED every third change and shows
 * or cancels flow notification 100001. It rolls the billing month over once the sheet day is
 * reached and runs the monthly and daily usage warnings when enabled. The database opens in
 * onCreate and stays open until onDestroy. Settings come from FlowUtils static fields loaded in
 * onCreate.
 */
package com.evrarel.enetraffic.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evrarel.enetraffic.core.FlowDatabase;
import com.evrarel.enetraffic.data.FlowStats;
import com.evrarel.enetraffic.data.FlowUtils;

public class UpdateFlowService extends Service
{
  FlowDatabase database = null;
  long lastFlow = 0;
  /**
   * Set to 1 in onCreate. At 3 it resets to 0 before the increment, so changes 3, 6, 9 and so on
   * each send ACTION_FLOW_CHANGED.
   */
  int flowChangeCount;

  private void initDatabase()
  {
    if (database == null) {
      database = new FlowDatabase(this);
      database.open();
    }
  }

  private void checkWarning()
  {
    long monthUsed = FlowStats.queryMonthUsed(database, FlowUtils.monthKey());
    // Converts megabytes to bytes. Example: monthTotalFlow 30 gives 31457280, and with
    // monthWarningLine 80 the threshold is 25165824 bytes.
    long monthFlowline = FlowUtils.monthTotalFlow * 1024L * 1024L;
    // The flag is set by the cancel broadcast in OtherReceiver. Usage back below the line, as
    // after a month rollover, clears it so the warning can show again.
    if (FlowUtils.warningCurrentMonth && monthUsed < (FlowUtils.monthWarningLine * monthFlowline) / 100) {
      FlowUtils.warningCurrentMonth = false;
      FlowUtils.saveSetting(this, "is_warning_current_month", false);
    }

    // While the flag is false, every changed reading above the line shows notification 100002
    // again. Usage exactly at the line triggers neither branch.
    if (FlowUtils.warningCurrentMonth == false && monthUsed > (monthFlowline * FlowUtils.monthWarningLine) / 100) {
      FlowUtils.showNotifyWarning(this, 100002);
    }
  }

  private void checkNotify()
  {
    long todayUsed = 0;
    long[] monthFlow = FlowStats.computeMonthlyFlow(this, database);
    todayUsed = FlowStats.queryTodayFlow(database);

    // lastNotifyDate limits notification 100003 to once per day. It is raised when today's usage
    // exceeds element 1 of computeMonthlyFlow's result.
    if (FlowUtils.lastNotifyDate != FlowUtils.todayKey() && todayUsed > monthFlow[1]) {
      FlowUtils.showNotifyWarning(this, 100003);
      FlowUtils.lastNotifyDate = FlowUtils.todayKey();
      FlowUtils.saveSetting(this, "last_notify_date", FlowUtils.lastNotifyDate);
    }

  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    FlowUtils.log("===eNetTraffic create update flow Service");
    initDatabase();
    // lastFlow is seeded from database.getLastFlow(), so the first reading that differs is
    // recorded.
    lastFlow = database.getLastFlow();
    FlowUtils.loadSettings(this);
    flowChangeCount = 1;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    FlowUtils.log("===eNetTraffic destroy update flow Service");
    if (database != null) {
      database.close();
      database = null;
    }
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);
    // Read fresh on every start. The database gets a row only when this differs from lastFlow.
    long currentFlow = FlowStats.queryInterfaceTrafficTotal(); 

    if (currentFlow != lastFlow) {
      lastFlow = currentFlow;
      initDatabase();
      database.recordFlow(lastFlow);
      if (flowChangeCount == 3) {
        flowChangeCount = 0;
        sendBroadcast(new Intent("com.evrarel.enetraffic.ACTION_FLOW_CHANGED"));
      }

      flowChangeCount++;

      if (FlowUtils.flowChangingNotify) {
        FlowUtils.showFlowNotification(this, 100001, database);
      } else {
        FlowUtils.cancelNotification(this, 100001);
      }

      // a new billing month has started: drop old records and reset the manual usage values
      if (FlowUtils.monthKey() != FlowUtils.lastSheetMonth && FlowUtils.todayKey() >= FlowUtils.monthKey() + FlowUtils.monthSheetDate) {
        // Runs on the first change on or after the sheet day in a month not yet handled. Saving
        // lastSheetMonth below stops it from repeating that month.
        FlowStats.removeRecords(database, FlowUtils.monthKey() - 100 + FlowUtils.monthSheetDate);
        FlowUtils.saveSetting(this, "user_used_flow_manual", "0");
        FlowUtils.saveSetting(this, "month_used_before_user_manual", 0L);
        FlowUtils.lastSheetMonth = FlowUtils.monthKey();
        FlowUtils.saveSetting(this, "last_sheet_month", FlowUtils.lastSheetMonth);
      }

      if (FlowUtils.monthOverLineWarning) {
        checkWarning();
      }

      if (FlowUtils.todayOverLineWarning) {
        checkNotify();
      }
    }

  }

}
