/*
 * Preference screen for the traffic settings. In onCreate it loads the stored values into
 * FlowUtils, attaches itself as change listener, and shows current values in the summaries.
 * onPreferenceChange copies each accepted value into the matching FlowUtils field and refreshes
 * the summary. Changing the billing date also clears the manual-usage figures. A manual usage
 * entry opens a FlowDatabase on first use to snapshot the usage in the current cycle. onDestroy
 * broadcasts a prefs-changed action and closes the database if one was opened.
 */
package com.evrarel.enetraffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ImageButton;

import com.evrarel.ads.AdHelper;
import com.evrarel.enetraffic.R;
import com.evrarel.enetraffic.core.FlowDatabase;
import com.evrarel.enetraffic.data.FlowStats;
import com.evrarel.enetraffic.data.FlowUtils;

public class SettingActivity extends PreferenceActivity
  implements Preference.OnPreferenceChangeListener
{
  String[] dateInMonth;
  EditTextPreference monthTotalFlow;
  ListPreference monthSheetDate;
  EditTextPreference monthWarningLine;
  CheckBoxPreference monthOverLineWarning;
  CheckBoxPreference todayOverLineWarning;
  EditTextPreference userUsedFlowManual;
  CheckBoxPreference flowChangingNotify;
  FlowDatabase flowMonitor;
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.preference);
    // The settings are loaded before the summaries below, which read the FlowUtils fields.
    FlowUtils.loadSettings(this);
    setContentView(R.layout.domo_setting);
    // The back button is looked up in the domo_setting layout, so that layout must contain
    // domo_help_back_button.
    ImageButton backButton = (ImageButton)findViewById(R.id.domo_help_back_button);
    backButton.setOnClickListener(new SettingCloseListener(this));
    dateInMonth = getResources().getStringArray(R.array.date_in_month);
    monthOverLineWarning = ((CheckBoxPreference)findPreference("month_over_line_warning"));
    monthOverLineWarning.setOnPreferenceChangeListener(this);
    todayOverLineWarning = ((CheckBoxPreference)findPreference("today_over_line_warning"));
    todayOverLineWarning.setOnPreferenceChangeListener(this);
    flowChangingNotify = ((CheckBoxPreference)findPreference("flow_changing_notify"));
    flowChangingNotify.setOnPreferenceChangeListener(this);
    monthTotalFlow = ((EditTextPreference)findPreference("month_total_flow"));
    monthTotalFlow.setOnPreferenceChangeListener(this);
    monthTotalFlow.setSummary(getString(R.string.month_total_flow_sumary, String.valueOf(FlowUtils.monthTotalFlow)));
    monthSheetDate = ((ListPreference)findPreference("month_sheet_date"));
    monthSheetDate.setOnPreferenceChangeListener(this);
    monthSheetDate.setSummary(getString(R.string.month_sheet_date_sumary, String.valueOf(FlowUtils.monthSheetDate)));
    monthWarningLine = ((EditTextPreference)findPreference("month_warning_line"));
    monthWarningLine.setOnPreferenceChangeListener(this);
    monthWarningLine.setSummary(getString(R.string.month_warning_line_sumary, FlowUtils.monthWarningLine + "%"));
    userUsedFlowManual = ((EditTextPreference)findPreference("user_used_flow_manual"));
    userUsedFlowManual.setOnPreferenceChangeListener(this);
    AdHelper.setup(this, "YOUR_PUBLISHER_ID");
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    // This broadcast is sent every time the screen is destroyed, whether or not a value changed.
    sendBroadcast(new Intent("com.evrarel.enetraffic.ACTION_PREFS_CHANGED"));
    if (flowMonitor != null)
    {
      flowMonitor.close();
      flowMonitor = null;
    }
  }
  
  /**
   * Returning true lets the preference store newValue. Returning false, for an unknown key, an
   * empty manual entry, or any exception such as a NumberFormatException, leaves the stored value
   * unchanged.
   */
  public boolean onPreferenceChange(Preference preference, Object newValue)
  {
    String key = preference.getKey();
    boolean accepted = false;
    try
    {
	    if (key.equals("month_total_flow"))
	    {
	      // Example: "500" sets monthTotalFlow to 500 and the summary shows "500". Input such as
	      // "abc" throws, and the change is rejected.
	      FlowUtils.monthTotalFlow = Integer.valueOf((String)newValue).intValue();
	      monthTotalFlow.setSummary(getString(R.string.month_total_flow_sumary, String.valueOf(FlowUtils.monthTotalFlow)));
	    }
	    else if (key.equals("month_sheet_date"))
	    {
	      // A new billing day invalidates the manually entered usage.
	      FlowUtils.monthSheetDate = Integer.valueOf((String)newValue).intValue();
	      FlowUtils.monthUsedBeforeUserManual = 0L;
	      FlowUtils.userUsedFlowManual = 0;
	      // Both cleared values are also saved, so the reset survives the next loadSettings.
	      FlowUtils.saveSetting(this, "user_used_flow_manual", "0");
	      FlowUtils.saveSetting(this, "month_used_before_user_manual", Long.valueOf(0L));
	      monthSheetDate.setSummary(getString(R.string.month_sheet_date_sumary, String.valueOf(FlowUtils.monthSheetDate)));
	    }
	    else if (key.equals("month_warning_line"))
	    {
	      // Example: "80" sets the line to 80, and the summary shows "80%".
	      FlowUtils.monthWarningLine = Integer.valueOf((String)newValue).intValue();
	      monthWarningLine.setSummary(getString(R.string.month_warning_line_sumary, FlowUtils.monthWarningLine + "%"));
	    }
	    else if (key.equals("user_used_flow_manual"))
	    {
	      // An empty or non-numeric manual entry is rejected and nothing is saved.
	      if (((String)newValue).length() <= 0) return false;
	      FlowUtils.userUsedFlowManual = Integer.valueOf(newValue.toString()).intValue();
	      // The database is opened only on the first manual entry and is closed in onDestroy.
	      if (flowMonitor == null)
	      {
	        flowMonitor = new FlowDatabase(this);
	        flowMonitor.open();
	      }
	      // Stores the usage already counted in the cycle for monthKey() at the moment the manual
	      // figure is entered.
	      long cycleUsed = FlowStats.queryCycleUsed(flowMonitor, FlowUtils.monthKey());
	      FlowUtils.saveSetting(this, "month_used_before_user_manual", Long.valueOf(cycleUsed));
	      FlowUtils.monthUsedBeforeUserManual = cycleUsed;
	    }
	    else if (key.equals("month_over_line_warning"))
	    {
	      FlowUtils.monthOverLineWarning = ((Boolean)newValue).booleanValue();
	    }
	    else if (key.equals("today_over_line_warning"))
	    {
	      FlowUtils.todayOverLineWarning = ((Boolean)newValue).booleanValue();
	    }
	    else
	    {
	      // Any key not handled above is rejected.
	      if (!key.equals("flow_changing_notify")) return false;
	      FlowUtils.flowChangingNotify = ((Boolean)newValue).booleanValue();
	      // Turning notifications off also cancels the notification with id 100001.
	      if (!FlowUtils.flowChangingNotify) FlowUtils.cancelNotification(this, 100001);
	    }
	    accepted = true;
    } catch (Exception ex){
    }
    return accepted;
  }
}
