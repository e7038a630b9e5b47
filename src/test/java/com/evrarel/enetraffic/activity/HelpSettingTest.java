/*
 * Drives HelpActivity with and without a help_id extra, and SettingActivity's preferences by
 * calling each preference's change listener directly. The tests then read the summaries and the
 * default shared preferences that those listeners write. The SettingActivity fields are built when
 * JUnit creates the test instance, so every test method gets its own activity. The manual-usage
 * test seeds ent_flow through FlowDatabase and StartTest.useToday to check the baseline that the
 * settings store.
 */
package com.evrarel.enetraffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarel.enetraffic.R;
import com.evrarel.enetraffic.StartTest;
import com.evrarel.enetraffic.core.FlowDatabase;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 5 and 6: the help and settings screens. */
@RunWith(RobolectricTestRunner.class)
public class HelpSettingTest {

	@Test
	public void helpShowsThePageLinesAndClosesWithBack() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
				.putExtra("help_id", R.array.help_content_firewall);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		String[] lines = help.getResources().getStringArray(R.array.help_content_firewall);
		ListView list = (ListView) help.findViewById(R.id.domo_help_list);
		assertEquals(lines.length, list.getAdapter().getCount());

		// line 1 names @drawable/net_allow_yes: the icon shows and the token leaves the text
		android.view.View row = list.getAdapter().getView(1, null, list);
		String text = ((TextView) row.findViewById(R.id.help_item_content)).getText().toString();
		// Only the first match of the token, with the spaces around it, is removed from the
		// expected text.
		assertEquals(lines[1].replaceFirst(" *@drawable/net_allow_yes *", ""), text);
		assertEquals(R.drawable.net_allow_yes, shadowOf(((ImageView) row.findViewById(R.id.help_item_icon)).getDrawable()).getCreatedFromResId());
		android.view.View plain = list.getAdapter().getView(0, null, list);
		// Row 0 names no drawable, so its icon view holds no drawable at all.
		assertNull(((ImageView) plain.findViewById(R.id.help_item_icon)).getDrawable());

		help.findViewById(R.id.domo_help_back_button).performClick();
		// performClick runs the back button's listener synchronously; isFinishing shows that it
		// called finish.
		assertTrue(help.isFinishing());

		// without a help_id the general lines show
		HelpActivity general = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals(help.getResources().getStringArray(R.array.help_content).length,
				((ListView) general.findViewById(R.id.domo_help_list)).getAdapter().getCount());
	}

	/**
	 * Field initializers run once per test method, because JUnit makes a new instance for each, so
	 * every test starts from a freshly set-up SettingActivity. The controller is kept for
	 * closingBroadcastsPrefsChanged, which destroys it.
	 */
	ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
	SettingActivity settings = controller.get();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);

	Preference pref(String key) {
		return settings.findPreference(key);
	}

	/** What a preference does with an edit: asks its change listener. */
	boolean change(String key, Object value) {
		// Returns the listener's verdict: true accepts the new value, false refuses it. Throws
		// NullPointerException if the key has no preference or the preference has no listener.
		return pref(key).getOnPreferenceChangeListener().onPreferenceChange(pref(key), value);
	}

	@Test
	public void quotaTakesNumbersOnly() {
		assertTrue(change("month_total_flow", "50"));
		// An accepted quota rewrites the summary; the refused "abc" then leaves it as it was.
		assertEquals("50 MB a cycle", pref("month_total_flow").getSummary().toString());
		assertFalse(change("month_total_flow", "abc"));
		assertEquals("50 MB a cycle", pref("month_total_flow").getSummary().toString());
		// The warning line is checked the same way: "9x" is not a whole number and is refused.
		assertFalse(change("month_warning_line", "9x"));
	}

	@Test
	public void billingDayClearsTheManualFigure() {
		// commit writes synchronously, so the listener sees these values at once.
		prefs.edit().putString("user_used_flow_manual", "70").putLong("month_used_before_user_manual", 5L).commit();
		assertTrue(change("month_sheet_date", "15"));
		assertEquals("Day 15 of each month", pref("month_sheet_date").getSummary().toString());
		// Changing the billing day resets the manual figure to the string "0" and its baseline to
		// 0L.
		assertEquals("0", prefs.getString("user_used_flow_manual", null));
		assertEquals(0L, prefs.getLong("month_used_before_user_manual", -1));
	}

	@Test
	public void manualFigureRecordsTheCycleUsage() {
		// 2 MB lands on today's row, which lies inside the cycle.
		StartTest.useToday(settings, 2L << 20);
		// with billing day 2, the 1st of the cycle's first month is the old cycle's last day
		Calendar dayBefore = Calendar.getInstance();
		if (dayBefore.get(Calendar.DATE) < 2)
			dayBefore.add(Calendar.MONTH, -1);
		FlowDatabase db = new FlowDatabase(settings);
		db.open();
		db.execute("insert into ent_flow(_date,_flow,last_flow) values("
				+ (dayBefore.get(Calendar.YEAR) * 10000 + (dayBefore.get(Calendar.MONTH) + 1) * 100 + 1) + ",4194304,0)");
		// An empty figure is refused and stores no baseline, so the default -1 comes back.
		assertFalse(change("user_used_flow_manual", ""));
		assertEquals(-1L, prefs.getLong("month_used_before_user_manual", -1));
		assertTrue(change("month_sheet_date", "2"));
		assertTrue(change("user_used_flow_manual", "100"));
		// The accepted figure stores the cycle's recorded usage as its baseline. That is only
		// today's 2 MB, because the 4 MB row lies before billing day 2.
		assertEquals(2L << 20, prefs.getLong("month_used_before_user_manual", -1));

		// a refused figure leaves the baseline
		StartTest.useToday(settings, 3L << 20);
		// Another 3 MB is now recorded, yet the baseline stays at 2 MB because the refused change
		// stores nothing.
		assertFalse(change("user_used_flow_manual", "abc"));
		assertEquals(2L << 20, prefs.getLong("month_used_before_user_manual", -1));
	}

	@Test
	public void flowNotificationOffCancelsIt() {
		NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(100001, new Notification());
		// Boolean.FALSE as the new value turns the flow notification off; the listener accepts the
		// change and also cancels the posted notification 100001.
		assertTrue(change("flow_changing_notify", Boolean.FALSE));
		assertNull(shadowOf(nm).getNotification(100001));
	}

	@Test
	public void closingBroadcastsPrefsChanged() {
		settings.findViewById(R.id.domo_help_back_button).performClick();
		assertTrue(settings.isFinishing());
		// The broadcast list is read only after destroy, so a broadcast sent at any point from the
		// click through teardown counts; the shadow application records every sendBroadcast
		// intent.
		controller.destroy();
		boolean sent = false;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			sent |= "com.evrarel.enetraffic.ACTION_PREFS_CHANGED".equals(i.getAction());
		}
		assertTrue(sent);
	}
}
