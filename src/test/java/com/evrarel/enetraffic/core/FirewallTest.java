/*
 * Exercises the firewall page end to end. Packages are installed in the shadow package manager,
 * DroidWallPrefs is seeded, and FireWallActivity is set up. The tests then click buttons and touch
 * row switches, and read back the saved uid lists, the adapter's order and the firewall.sh script
 * in the files folder. The page does its work on a ThreadPoolExecutor and posts results to the
 * main looper, so each action is followed by settle, which waits for both before anything is
 * asserted. tearDown takes every started activity through pause, stop and destroy.
 */
package com.evrarel.enetraffic.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrarel.enetraffic.R;
import com.evrarel.enetraffic.activity.FireWallActivity;
import com.googlecode.droidwall.AppEntry;
import com.googlecode.droidwall.FirewallApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * row() can only find rows that the ListView holds as children, and a ListView creates children
 * only for rows that fit on screen; the h1000dp qualifier sets a tall screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FirewallTest {

	/**
	 * Mail and Mail Sync share MAIL, so they form one grouped row, while Browser alone holds
	 * BROWSER. The saved tick lists hold these uids as text, e.g. "10051" or "10050|10051".
	 */
	private static final int MAIL = 10050, BROWSER = 10051;

	private ActivityController<FireWallActivity> controller;
	private FirewallPage page;

	/** Installs Mail and Mail Sync under one uid and Browser under another, then opens the firewall. */
	private void start(String... prefs) throws Exception {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		install(pm, "org.example.mail", "Mail", MAIL);
		install(pm, "org.example.mailsync", "Mail Sync", MAIL);
		install(pm, "org.example.browser", "Browser", BROWSER);
		SharedPreferences.Editor edit = prefs().edit();
		for (int i = 0; i < prefs.length; i += 2)
			edit.putString(prefs[i], prefs[i + 1]);
		edit.commit();
		controller = Robolectric.buildActivity(FireWallActivity.class).setup();
		// The activity's controller field is the page under test; the cast fails if it holds
		// another type.
		page = (FirewallPage) controller.get().controller;
		settle();
	}

	private static void install(ShadowPackageManager pm, String pkg, String label, int uid) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.uid = uid;
		// nonLocalizedLabel is returned directly by loadLabel, so it becomes the name the list
		// shows.
		pm.installPackage(info);
	}

	@After
	public void tearDown() {
		// controller is null when a test failed before start built the activity.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("DroidWallPrefs", 0);
	}

	private void enable() {
		prefs().edit().putBoolean("Enabled", true).commit();
	}

	/** Waits for the page's background tasks and runs what they posted to the main thread. */
	private void settle() throws Exception {
		// The page's executor must be a ThreadPoolExecutor, which provides the task counters read
		// below.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) page.taskRunner.executor;
		do {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		} while (pool.getCompletedTaskCount() < pool.getTaskCount());
		// Finally runs main-thread posts delayed by up to 100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private String script() throws Exception {
		// Reads the script the page last wrote; throws NoSuchFileException if none has been
		// written yet.
		return new String(Files.readAllBytes(new File(controller.get().getFilesDir(), "firewall.sh").toPath()), "UTF-8");
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		// Keeps only the test packages' entries, in adapter order and by their toString names, so
		// other apps in the list do not affect the comparisons.
		for (AppEntry app : page.adapter.rules)
			if (app.uid == MAIL || app.uid == BROWSER)
				names.add(app.toString());
		return names;
	}

	private AppViewHolder row(int uid) {
		ListView list = page.appsList;
		for (int i = 0; i < list.getChildCount(); i++) {
			Object tag = list.getChildAt(i).getTag();
			// A row is recognised by the AppEntry tagged on its wifi switch.
			if (tag instanceof AppViewHolder && ((AppEntry) ((AppViewHolder) tag).wifiSwitch.getTag()).uid == uid)
				return (AppViewHolder) tag;
		}
		throw new AssertionError("no row for uid " + uid);
	}

	/** A finger down and up on the view, as the rows only act on a touched switch. */
	private void touch(View v) throws Exception {
		long t = SystemClock.uptimeMillis();
		// Both events land at (2, 2), inside the switch, 50 ms apart, and form a tap; settle then
		// lets the save and any rule apply finish.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
		settle();
	}

	private void sortBy(int item) {
		page.sortButton.performClick();
		((LinearLayout) page.menu.getContentView().findViewById(R.id.domo_menu_tracks)).getChildAt(item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsAppsGroupedByUidSortedByFlow() throws Exception {
		start();
		// No dialog is showing after start; if no dialog had been created, getLatestDialog would
		// return null and this line would throw.
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
		assertEquals("Traffic, most first", page.sortButton.getText().toString());
		assertEquals(3, page.adapter.getCount());
		assertEquals(View.VISIBLE, row(MAIL).subScroll.getVisibility());
		// Mail's row shows its two packages as sub-items and is labelled Mail; Browser, the only
		// package of its uid, hides the sub-item strip.
		assertEquals(2, row(MAIL).subItemsLayout.getChildCount());
		assertEquals("Mail", row(MAIL).appName.getText().toString());
		assertEquals("Received 0 B", row(MAIL).rcvFlow.getText().toString());
		assertEquals(View.GONE, row(BROWSER).subScroll.getVisibility());
	}

	@Test
	public void switchSavesFlagAndAppliesRulesWhenOn() throws Exception {
		start();
		// Blacklist: a ticked box blocks. Tick Browser's 3G while the firewall is off: saved only.
		assertFalse(row(BROWSER).threeGSwitch.isChecked());
		touch(row(BROWSER).threeGSwitch);
		assertFalse(((AppEntry) row(BROWSER).threeGSwitch.getTag()).mobileAllowed);
		// Ticking Browser's mobile box stores its uid as the only entry of MobileTickedUids.
		assertEquals("10051", prefs().getString("MobileTickedUids", ""));
		assertFalse(script().contains("iptables"));

		enable();
		touch(row(MAIL).wifiSwitch);
		assertEquals("10050", prefs().getString("WifiTickedUids", ""));
		String script = script();
		// Once the firewall is enabled, one touch re-applies every saved tick. Browser's earlier
		// mobile tick now appears next to Mail's wifi tick, and neither uid shows up in the other
		// network's chain.
		assertTrue(script.contains("-A fw-wifi -m owner --uid-owner 10050 -j REJECT"));
		assertTrue(script.contains("-A fw-mobile -m owner --uid-owner 10051 -j REJECT"));
		assertFalse(script.contains("-A fw-mobile -m owner --uid-owner 10050"));
		assertFalse(script.contains("-A fw-wifi -m owner --uid-owner 10051"));
	}

	@Test
	public void onSwitchAsksFirstThenAppliesAndOffPurges() throws Exception {
		start();
		page.switchButton.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Turn the firewall on", shadowOf(ask).getTitle().toString());
		// Opening the dialog alone leaves the firewall disabled.
		assertFalse(FirewallApi.isEnabled(page.activity));

		// On this dialog the negative button is the one that confirms turning the firewall on.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("on", page.stateText.getText().toString());
		assertEquals("Firewall on", page.switchButton.getText().toString());
		// a fresh blacklist has nothing ticked, so it rejects no uid
		assertTrue(script().contains("-A fw -o rmnet+ -j fw-mobile"));
		assertFalse(script().contains("REJECT"));

		page.switchButton.performClick();
		settle();
		assertEquals("off", page.stateText.getText().toString());
		assertFalse(FirewallApi.isEnabled(page.activity));
		// Turning off writes a script that first removes the OUTPUT jump into fw and adds no
		// per-uid rules.
		assertTrue(script().startsWith("iptables -D OUTPUT -j fw\n"));
		assertFalse(script().contains("--uid-owner"));
	}

	@Test
	public void allButtonsSwitchBlockMode() throws Exception {
		// the ticks stay when the mode changes, saved while off or applied while on; only their meaning flips
		start("WifiTickedUids", "10051");
		// disableAll switches BlockMode to whitelist without touching WifiTickedUids, so Browser
		// stays ticked and a tick now means allowed.
		page.disableAllButton.performClick();
		settle();
		assertEquals("whitelist", prefs().getString("BlockMode", ""));
		assertEquals("10051", prefs().getString("WifiTickedUids", ""));
		assertTrue(row(BROWSER).wifiSwitch.isChecked());
		assertFalse(row(MAIL).wifiSwitch.isChecked());

		enable();
		page.enableAllButton.performClick();
		settle();
		assertEquals("blacklist", prefs().getString("BlockMode", ""));
		// With the firewall enabled, enableAll goes back to blacklist and applies at once: the
		// kept tick rejects Browser on wifi, and Mail's uid appears nowhere.
		assertTrue(script().contains("-A fw-wifi -m owner --uid-owner 10051 -j REJECT"));
		assertFalse(script().contains("10050"));
		assertTrue(row(BROWSER).wifiSwitch.isChecked());

		page.disableAllButton.performClick();
		settle();
		// Whitelist output lets each ticked uid RETURN and ends the chain with a catch-all REJECT;
		// fw-mobile has no ticks, so it holds only that final REJECT.
		assertTrue(script().contains("-A fw-wifi -m owner --uid-owner 10051 -j RETURN\niptables -A fw-wifi -j REJECT\n"));
		assertFalse(script().contains("10050"));
		assertTrue(script().endsWith("-A fw-mobile -j REJECT\n"));
	}

	@Test
	public void sortItemsReorder() throws Exception {
		// Whitelist, with Browser allowed on mobile and Mail allowed on wifi, so items 2 and 3 can
		// put a different uid first.
		start("BlockMode", "whitelist", "MobileTickedUids", "10051", "WifiTickedUids", "10050");
		sortBy(1);
		assertEquals("Name A-Z", page.sortButton.getText().toString());
		// Clicking the same item again flips direction: the second Name click reverses A-Z order,
		// and for traffic the first click gives most-first and the second gives least-first.
		assertEquals("[Browser, Mail, Mail Sync]", names().toString());
		sortBy(1);
		assertEquals("[Mail, Mail Sync, Browser]", names().toString());
		sortBy(0);
		assertEquals("Traffic, most first", page.sortButton.getText().toString());
		sortBy(0);
		assertEquals("Traffic, least first", page.sortButton.getText().toString());

		sortBy(2);
		// Item 2 saves net_allow_front and puts Browser, the uid allowed on mobile, first.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(page.activity).getBoolean("net_allow_front", false));
		assertEquals(BROWSER, page.adapter.rules[0].uid);
		sortBy(2);
		sortBy(3);
		// After item 2 again and then item 3, Mail, the uid allowed on wifi, leads.
		assertEquals(MAIL, page.adapter.rules[0].uid);
	}

	@Test
	public void frontRuleKeepsNameOrderAmongAppsAllowedOnBoth() throws Exception {
		// Both uids are allowed on both networks, so the front rule ties and the name order set
		// just before must survive.
		start("BlockMode", "whitelist", "MobileTickedUids", "10050|10051", "WifiTickedUids", "10050|10051");
		sortBy(1);
		sortBy(2);
		assertEquals("[Browser, Mail, Mail Sync]", names().toString());
	}

	@Test
	public void searchNarrowsListAndKeepsHiddenFlags() throws Exception {
		start("WifiTickedUids", "10050");
		page.searchButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Matching ignores case: "MAIL" finds Mail, and both Mail packages stay in one row under
		// their uid.
		page.searchEdit.setText("MAIL");
		settle();
		assertEquals(1, page.adapter.getCount());
		assertEquals(MAIL, page.adapter.rules[0].uid);
		page.searchEdit.setText("brow");
		settle();
		assertEquals(1, page.adapter.getCount());
		// Browser's row is touched while Mail is filtered out of view.
		touch(row(BROWSER).threeGSwitch);
		assertEquals("10051", prefs().getString("MobileTickedUids", ""));
		// Mail's hidden wifi tick survives this save, so saving keeps the flags of entries that
		// the search hides.
		assertEquals("10050", prefs().getString("WifiTickedUids", ""));
	}
}
