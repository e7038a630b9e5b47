/*
 * Starts the home screen under Robolectric before each test and drives it through clicks, key
 * events and broadcasts. Each test then checks the intents, dialogs and labels these produce. The
 * tests cover the usage figures and labels, the Wi-Fi and mobile-data buttons, the firewall and
 * market shortcuts, the four-row main menu, the exit and update dialogs and where search is
 * allowed. Most checks idle the main looper so posted work runs before asserting.
 */
package com.evrarel.enetraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evrarel.eframe.DoMarketActivity;
import com.evrarel.eframe.MainController;
import com.evrarel.enetraffic.activity.FireWallActivity;
import com.evrarel.enetraffic.activity.FlowActivity;
import com.evrarel.enetraffic.activity.HelpActivity;
import com.evrarel.enetraffic.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 3: the home screen, its buttons, the title bar and its menus. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	ActivityController<FlowActivity> controller;
	FlowActivity activity;
	MainController page;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so its views and dialogs
		// exist.
		controller = Robolectric.buildActivity(FlowActivity.class).setup();
		activity = controller.get();
		// This controller is FlowActivity's own MainController field, unrelated to the Robolectric
		// controller above.
		page = activity.controller;
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		// Idling runs whatever the click posted to the main thread before the test checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent nextStarted() {
		// Each call removes the intent it returns, so successive calls give successive starts.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void broadcastsUpdateFiguresAndLabels() {
		// 3L << 20 is 3,145,728 bytes; the same value, formatted, is the expected today figure.
		StartTest.useToday(activity, 3L << 20);
		activity.sendBroadcast(new Intent("com.evrarel.enetraffic.ACTION_FLOW_CHANGED"));
		activity.sendBroadcast(new Intent("com.evrarel.enetraffic.ACTION_WIFI_CONNECTED"));
		activity.sendBroadcast(new Intent("com.evrarel.enetraffic.ACTION_APN_DISCONNECTED"));
		// Broadcasts are delivered on the main looper, so idling applies all three before the
		// label checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Formatter.formatFileSize(activity, 3L << 20), StartTest.text(activity, R.id.ent_summary_content_flow_today_used));
		assertEquals("on", StartTest.text(activity, R.id.ent_home_page_wifi_state));
		assertEquals("off", StartTest.text(activity, R.id.ent_home_page_apn_state));
	}

	@Test
	public void wifiButtonTogglesWifi() {
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi starts off, so the first click should turn it on and the second turn it off.
		wifi.setWifiEnabled(false);
		click(R.id.ent_home_page_wifi_switch_btn);
		assertTrue(wifi.isWifiEnabled());
		click(R.id.ent_home_page_wifi_switch_btn);
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void mobileDataButtonRefusedOrFails() {
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// With Wi-Fi on, the mobile-data button answers with the wifi_open_alert toast.
		click(R.id.ent_home_page_apn_switch_btn);
		assertEquals(activity.getString(R.string.wifi_open_alert), ShadowToast.getTextOfLatestToast());

		// Wi-Fi off, mobile data down: the platform has no setMobileDataEnabled, so the code's own
		// failure message shows.
		wifi.setWifiEnabled(false);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		click(R.id.ent_home_page_apn_switch_btn);
		assertEquals(activity.getString(R.string.open_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firewallButtonAndMoreOpenFirewall() {
		// The firewall button and the summary's More link both open the firewall page.
		click(R.id.ent_home_page_fire_wall_btn);
		assertEquals(FireWallActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(R.id.ent_summary_content_flow_more);
		assertEquals(FireWallActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** Opens the main menu with the menu key and taps row i. */
	void menuItem(int i) {
		// true means the activity handled the menu key by showing the popup.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		LinearLayout rows = (LinearLayout) page.popupMenu.getContentView().findViewById(R.id.domo_menu_tracks);
		// Rows 0 to 3 are Settings, Help, Rate and Share, which mainMenuItems relies on.
		assertEquals(4, rows.getChildCount());
		rows.getChildAt(i).performClick();
		// A row tap closes the popup before its listener runs.
		assertFalse(page.popupMenu.isShowing());
	}

	@Test
	public void mainMenuItems() {
		menuItem(0); // Settings
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());

		menuItem(1); // Help, with the home page's lines
		Intent help = nextStarted();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		// help_id names the string array of the page's help lines.
		assertEquals(R.array.help_content_main, help.getIntExtra("help_id", 0));

		menuItem(2); // Rate
		Intent rate = nextStarted();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.evrarel.enetraffic", rate.getDataString());

		menuItem(3); // Share
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share intent in EXTRA_INTENT, and the share text holds this app's
		// package name.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.evrarel.enetraffic"));
	}

	@Test
	public void homeButtonOpensMenuAndMarketButtonOpensMarket() {
		click(R.id.domo_main_domo_button);
		assertTrue(page.popupMenu.isShowing());
		// Closed by hand so that the market button is clicked with no popup in front of it.
		page.popupMenu.dismiss();
		click(R.id.domo_main_market);
		assertEquals(DoMarketActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeExit() {
		// Reset so the latest dialog is the exit prompt, not the update dialog from start().
		ShadowAlertDialog.reset();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(activity.isFinishing());
		// The positive button finishes the activity; before it is tapped, isFinishing is false.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void updateDialogShowsOncePerVersion() {
		// the first start (in start()) saw a version code above the saved 0
		assertEquals(activity.getString(R.string.domo_update_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		ShadowAlertDialog.reset();
		// A second start sees the version code already saved, so no dialog appears.
		Robolectric.buildActivity(FlowActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void searchOnlyWhereEnabled() {
		// the home page has no search: the key is not taken and the bar stays hidden
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
		assertEquals(View.GONE, activity.findViewById(R.id.main_search_bar).getVisibility());

		// The firewall page takes the search key and shows the bar.
		FireWallActivity firewall = Robolectric.buildActivity(FireWallActivity.class).setup().get();
		assertTrue(firewall.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
		assertEquals(View.VISIBLE, firewall.findViewById(R.id.main_search_bar).getVisibility());
	}
}
