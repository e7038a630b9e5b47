/*
 * Covers the background side: UpdateFlowService readings, network-change and boot handling,
 * widgets and their switches, and the warning notifications. Traffic is produced with real UDP
 * datagrams, so readings come from the interface counters, and each reading is one startCommand on
 * a ServiceController. Receivers only record the service intents they start, so tests fetch those
 * with getNextStartedService and run the service by hand. Settings go through
 * FlowUtils.saveSetting and records through FlowDatabase. Results are read from the shadow
 * notification and alarm managers, the broadcast list and the widget views.
 */
package com.evrarel.enetraffic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrarel.enetraffic.R;
import com.evrarel.enetraffic.core.FlowDatabase;
import com.evrarel.enetraffic.core.FlowWidget2x1;
import com.evrarel.enetraffic.core.FlowWidget4x1;
import com.evrarel.enetraffic.data.FlowStats;
import com.evrarel.enetraffic.data.FlowUtils;
import com.googlecode.droidwall.FirewallApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;

/**
 * Jobs 8 to 13. The test JVM runs in src/test/netns/bin/java's namespace: datagrams to the peer of
 * rmnet0 add payload + 42 bytes to its counters.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/**
	 * Robolectric gives each test a fresh application, so these fields hold per-test state.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	static void send(int count, int payload) throws Exception {
		// Each datagram carries payload zero bytes to the discard port 9; with 42 bytes of
		// overhead, send(8, 1358) adds 8 × 1400 = 11200 bytes.
		DatagramSocket socket = new DatagramSocket();
		for (int i = 0; i < count; i++)
			socket.send(new DatagramPacket(new byte[payload], payload, InetAddress.getByName("10.77.0.2"), 9));
		socket.close();
	}

	void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Idling runs the receivers, which are dispatched on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void setMobile(NetworkInfo.State state) {
		// The detailed state is looked up by the same name. That works for CONNECTED and
		// DISCONNECTED but throws IllegalArgumentException for State.UNKNOWN, which has no
		// DetailedState of that name.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_MOBILE, 0, true, state));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	int flowChangedBroadcasts() {
		int count = 0;
		// Counts every broadcast sent since the test began, not just the new ones.
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.evrarel.enetraffic.ACTION_FLOW_CHANGED".equals(i.getAction()))
				count++;
		return count;
	}

	@Test
	public void updateFlowRecordsDeltasBroadcastsAndNotifies() throws Exception {
		FlowUtils.saveSetting(app, "month_total_flow", "1");
		FlowUtils.saveSetting(app, "month_warning_line", "1"); // 10485 bytes
		send(1, 100);
		ServiceController<UpdateFlowService> service = Robolectric.buildService(UpdateFlowService.class).create();
		service.startCommand(0, 1); // the first row records 0
		send(1, 1000);
		// The 1000-byte datagram adds 1042 bytes, below the warning line of 10485, so neither
		// notification 100002 nor a flow-changed broadcast appears yet.
		service.startCommand(0, 2);
		assertNull(shadowOf(nm).getNotification(100002));
		assertEquals(0, flowChangedBroadcasts());
		send(8, 1358);
		service.startCommand(0, 3);

		// 1042 from the second reading plus 8 × (1358 + 42) from the third gives 12242 bytes, past
		// the 10485 line.
		long used = 1042 + 8 * 1400;
		assertEquals(used, FlowStats.queryTodayFlow(service.get().database));
		assertEquals(1, flowChangedBroadcasts());
		View flow = shadowOf(nm).getNotification(100001).contentView.apply(app, null);
		// Remaining is the 1 MB quota, 1048576 bytes, less used.
		assertEquals(app.getString(R.string.flow_situation_normal, Formatter.formatFileSize(app, used),
				Formatter.formatFileSize(app, 1048576 - used)), text(flow, R.id.ent_flow_changing_notify_flowinfo));
		// 12242 / 1048576 is about 1.17%, shown as 1%.
		assertEquals("1%", text(flow, R.id.ent_flow_changing_used_percent));
		assertNotNull(shadowOf(nm).getNotification(100002));

		int fds = new File("/proc/self/fd").list().length; // readings leave no file open
		for (int i = 0; i < 20; i++)
			service.startCommand(0, 4 + i);
		// Twenty more readings must add fewer than twenty descriptors in total; a reading that
		// kept its file open would add one each.
		assertTrue(new File("/proc/self/fd").list().length < fds + 20);
	}

	@Test
	public void netChangeSetsThenCancelsUpdateAlarm() {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		setMobile(NetworkInfo.State.CONNECTED);
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The receiver only recorded the start; the service is then run by hand with that intent.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MobileNetChangeService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(MobileNetChangeService.class, started).create().startCommand(0, 1);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
		// Connected mobile data schedules a repeating alarm every 5000 ms, whose pending intent
		// resolves to UpdateFlowService.
		assertEquals(5000L, alarm.interval);
		assertEquals(UpdateFlowService.class.getName(), app.getPackageManager()
				.resolveService(shadowOf(alarm.operation).getSavedIntent(), 0).serviceInfo.name);

		// Posting 100001 first shows that the disconnect cancels it along with the alarm.
		FlowUtils.showNotifyWarning(app, 100001);
		setMobile(NetworkInfo.State.DISCONNECTED);
		// The app's own connect-change action also reaches the receiver and starts
		// MobileNetChangeService.
		broadcast(new Intent("com.evrarel.enetraffic.ACTION_MY_CONNECT_CHANGE"));
		Robolectric.buildService(MobileNetChangeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
		assertNull(shadowOf(am).peekNextScheduledAlarm());
		assertNull(shadowOf(nm).getNotification(100001));
	}

	@Test
	public void bootResetsNewestLastFlowAndReappliesRules() throws Exception {
		FlowDatabase db = new FlowDatabase(app);
		db.open();
		// Two rows; the one with the newer date holds last_flow 4000.
		db.execute("insert into ent_flow(_date,_flow,last_flow) values(20240101,5,3000)");
		db.execute("insert into ent_flow(_date,_flow,last_flow) values(20240102,5,4000)");
		FirewallApi.setEnabled(app, true);
		int uid = app.getApplicationInfo().uid; // ticked, so the re-applied blacklist rejects it
		app.getSharedPreferences("DroidWallPrefs", 0).edit().putString("WifiTickedUids", "" + uid).commit();
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DeviceBootupService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(DeviceBootupService.class, started).create().startCommand(0, 1);
		// Only the newest row's last_flow is reset to 0; the older row keeps 3000.
		assertEquals("3000,0", lastFlows(db));

		// counters restart at boot, so the first reading after it counts in full
		send(1, 10);
		Robolectric.buildService(UpdateFlowService.class).create().startCommand(0, 1);
		// Today's flow equals the whole interface counter total, not a delta against a stored
		// reading.
		assertEquals(FlowStats.queryInterfaceTrafficTotal(), FlowStats.queryTodayFlow(db));

		// the stand-in root shell leaves the script it ran in the files folder
		String rules = "", owner = "--uid-owner " + uid;
		// Polls up to 100 times, 50 ms apart (about 5 s in all), because the script may appear
		// after startCommand returns. Each pass reads every file in the folder and keeps the last
		// one read.
		for (int i = 0; i < 100 && !rules.contains(owner); i++) {
			Thread.sleep(50);
			for (File f : app.getFilesDir().listFiles())
				rules = new String(Files.readAllBytes(f.toPath()));
		}
		// The collected text also serves as the failure message.
		assertTrue(rules, rules.contains(owner));
	}

	static String lastFlows(FlowDatabase db) {
		// group_concat joins every row's last_flow with commas and yields null on an empty table.
		Cursor c = db.query("select group_concat(last_flow) from ent_flow");
		c.moveToFirst();
		String flows = c.getString(0);
		c.close();
		return flows;
	}

	@Test
	public void widgetsShowRemainingAndNetworkIcons() {
		FlowUtils.saveSetting(app, "month_total_flow", "10");
		FlowDatabase db = new FlowDatabase(app);
		db.open();
		db.recordFlow(0);
		// The 0 reading sets the start, so 2097152 bytes (2 MB) count as used.
		db.recordFlow(2097152);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		setMobile(NetworkInfo.State.DISCONNECTED);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// The 10 MB quota (10485760 bytes) less 2 MB used leaves 8388608 bytes, and 2 of 10 MB is
		// 20%.
		String left = app.getString(R.string.ent_widget_situation_normal, Formatter.formatFileSize(app, 8388608));

		// Creating a widget runs its provider's update, which fills the views read here.
		View small = widgets.getViewFor(widgets.createWidget(FlowWidget2x1.class, R.layout.ent_widget2x1));
		assertEquals(left, text(small, R.id.ent_widget2x1_flow_info));
		assertEquals("20% used", text(small, R.id.ent_widget2x1_flow_used_percent));
		int id = widgets.createWidget(FlowWidget4x1.class, R.layout.ent_widget4x1);
		assertEquals(left, text(widgets.getViewFor(id), R.id.ent_widget4x1_flow_info));
		assertEquals("20% used", text(widgets.getViewFor(id), R.id.ent_widget4x1_flow_used_percent));
		assertIcons(widgets.getViewFor(id), R.drawable.widget_wifi_on, R.drawable.widget_apn_off);

		wifi.setWifiEnabled(false);
		setMobile(NetworkInfo.State.CONNECTED);
		// Calling onReceive directly with the widget's id runs the provider's update again, so the
		// icons follow the new network states.
		widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
		assertIcons(widgets.getViewFor(id), R.drawable.widget_wifi_off, R.drawable.widget_apn_on);
	}

	static void assertIcons(View root, int wifi, int apn) {
		assertEquals(wifi, shadowOf(((ImageView) root.findViewById(R.id.ent_widget4x1_wifi)).getDrawable()).getCreatedFromResId());
		assertEquals(apn, shadowOf(((ImageView) root.findViewById(R.id.ent_widget4x1_apn)).getDrawable()).getCreatedFromResId());
	}

	void startOther(String action) {
		// The action is prefixed with the app package name before OtherService handles it.
		Robolectric.buildService(OtherService.class, new Intent("com.evrarel.enetraffic." + action)).create().startCommand(0, 1);
	}

	@Test
	public void widgetSwitchesToggleWifiAndRefuseMobileWhileWifiOn() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		setMobile(NetworkInfo.State.CONNECTED);
		startOther("action_from_apn_switch");
		// With wifi on, the mobile switch refuses and shows wifi_open_alert.
		assertEquals(app.getString(R.string.wifi_open_alert), ShadowToast.getTextOfLatestToast());
		startOther("action_from_wifi_switch");
		// The wifi switch toggles wifi from on to off.
		assertEquals(WifiManager.WIFI_STATE_DISABLED, wifi.getWifiState());
		startOther("action_from_apn_switch"); // no setMobileDataEnabled on this SDK
		assertEquals(app.getString(R.string.close_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dismissedWarningIsNotRepostedAndDailyWarningOnlyOnce() throws Exception {
		FlowUtils.saveSetting(app, "month_total_flow", "0"); // any use is past both lines
		ServiceController<UpdateFlowService> service = Robolectric.buildService(UpdateFlowService.class).create();
		send(1, 10);
		// The first reading only sets the start; the second counts its bytes and, with a 0 quota,
		// crosses both lines.
		service.startCommand(0, 1);
		send(1, 10);
		service.startCommand(0, 2);
		assertNotNull(shadowOf(nm).getNotification(100003));
		// Firing notification 100002's content intent sets is_warning_current_month.
		shadowOf(nm).getNotification(100002).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_warning_current_month", false));
		nm.cancelAll();
		send(1, 10);
		service.startCommand(0, 3);
		// After everything was cancelled, the next reading posts neither notification again.
		assertNull(shadowOf(nm).getNotification(100002));
		assertNull(shadowOf(nm).getNotification(100003));
	}

	@Test
	public void newBillingMonthDropsOldRecordsAndManualUsage() throws Exception {
		FlowUtils.saveSetting(app, "user_used_flow_manual", "5");
		FlowUtils.saveSetting(app, "month_used_before_user_manual", 100L);
		FlowDatabase db = new FlowDatabase(app);
		db.open();
		// A record from a past billing month, holding 5 bytes.
		db.execute("insert into ent_flow(_date,_flow,last_flow) values(20000101,5,0)");
		send(1, 10);
		Robolectric.buildService(UpdateFlowService.class).create().startCommand(0, 1);
		// The sum from key 0 to today equals only today's full counter reading, so this first
		// update dropped the old row.
		assertEquals(FlowStats.queryInterfaceTrafficTotal(), db.sumFlowBetween(0, FlowUtils.todayKey()));
		// Settings are reloaded into FlowUtils' static fields before they are read.
		FlowUtils.loadSettings(app);
		assertEquals(0, FlowUtils.userUsedFlowManual);
		assertEquals(0, FlowUtils.monthUsedBeforeUserManual);
		// The last sheet month moves to the current month.
		assertEquals(FlowUtils.monthKey(), FlowUtils.lastSheetMonth);
	}
}
