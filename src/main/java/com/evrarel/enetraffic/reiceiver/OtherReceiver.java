/*
 * Marks this month's usage warning as handled when the cancel broadcast arrives, setting
 * FlowUtils.warningCurrentMonth and saving it under "is_warning_current_month".
 */
package com.evrarel.enetraffic.reiceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrarel.enetraffic.data.FlowUtils;

public class OtherReceiver extends BroadcastReceiver
{

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals("com.evrarel.enetraffic.ACTION_CANCEL_NOTIFY_FLOW_LITTLE"))
    {
      FlowUtils.warningCurrentMonth = true;
      FlowUtils.saveSetting(context, "is_warning_current_month", true);
    }
  }
}
