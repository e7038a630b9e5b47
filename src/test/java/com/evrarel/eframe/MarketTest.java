/*
 * Drives the market screen under Robolectric against a local promo server reached as an HTTP
 * proxy. The tests open the screen from the home button or directly and wait on the main looper
 * for the catalogue. They then check the tabs, the first page's rows, the intent a row tap starts
 * and the download report the server records. Two more tests cover no network and an unreachable
 * server.
 */
package com.evrarel.eframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarel.enetraffic.R;
import com.evrarel.enetraffic.activity.FlowActivity;
import com.evrarel.promo.PromoServer;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	@Before
	public void startPromoServer() throws Exception {
		// Port 0 lets the server take any free port, and the proxy properties then point at it.
		int port = PromoServer.start(0);
		// With these set, HttpURLConnection sends the catalogue and report requests to the local
		// server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@After
	public void stopPromoServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		PromoServer.stop();
		// Clearing the reports keeps one test's download report from satisfying the next test's
		// wait.
		PromoServer.reports.clear();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs callbacks posted to the main thread, such as HttpTask.onPostExecute, so
			// background results land between checks; after 10 seconds the assert fails.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static DoMarketActivity openLoaded(Intent intent) throws InterruptedException {
		DoMarketActivity market = Robolectric.buildActivity(DoMarketActivity.class, intent).setup().get();
		// marketItems becomes non-null only after onResult has parsed the whole catalogue.
		waitFor(() -> market.marketItems != null);
		return market;
	}

	/** The list of the first page, once its rows are laid out. */
	static ListView firstPage(DoMarketActivity market) throws InterruptedException {
		// This tag has the form FragmentPagerAdapter gives the fragment of page 0.
		AppListFragment page = (AppListFragment) market.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		ListView list = page.getListView();
		// Two rows are expected, the number of apps on the server's first page.
		waitFor(() -> list.getChildCount() == 2);
		return list;
	}

	@Test
	public void homeMarketButtonShowsCatalogueAndTapOpensBrowserAndReports() throws Exception {
		FlowActivity home = Robolectric.buildActivity(FlowActivity.class).setup().get();
		home.findViewById(R.id.domo_main_market).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(DoMarketActivity.class.getName(), intent.getComponent().getClassName());

		DoMarketActivity market = openLoaded(intent);
		assertFalse(market.progressDialog.isShowing());
		ViewGroup tabs = (ViewGroup) market.findViewById(R.id.tabs);
		// Three tabs, one per page in the server's catalogue.
		assertEquals(3, tabs.getChildCount());
		assertEquals("Tools", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("Games", ((TextView) tabs.getChildAt(2)).getText().toString());
		assertEquals("Picks of the week: free apps for your phone.",
				((TextView) market.findViewById(R.id.domarket_alert_text)).getText().toString());

		ListView list = firstPage(market);
		View row = list.getChildAt(0);
		assertEquals("Battery Keeper", ((TextView) row.findViewById(android.R.id.title)).getText().toString());
		assertEquals("Shows what drains your battery.",
				((TextView) row.findViewById(android.R.id.content)).getText().toString());
		ImageView icon = (ImageView) row.findViewById(android.R.id.icon);
		// The icon arrives after the row is drawn, so the wait ends once a TransitionDrawable is
		// set on it.
		waitFor(() -> icon.getDrawable() instanceof TransitionDrawable);

		list.performItemClick(row, 0, 0);
		Intent browser = shadowOf(market).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://apps.example/promo/app/101", browser.getDataString());
		// With no store installed, the view intent names no package.
		assertNull(browser.getPackage());

		waitFor(() -> !PromoServer.reports.isEmpty());
		Map<String, String> report = PromoServer.reports.get(0);
		assertEquals("promo_app_download", report.get("action"));
		assertEquals("101", report.get("download_app_id"));
		assertEquals("com.evrarel.enetraffic", report.get("from_app"));
		// The report carries the tapped app's id and this build's package and version code.
		assertEquals("2", report.get("version_code"));
	}

	@Test
	public void tapOpensStoreWhenInstalled() throws Exception {
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		// Installing a package of this name makes onCreate's store lookup succeed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);

		DoMarketActivity market = openLoaded(new Intent());
		ListView list = firstPage(market);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(market).getNextStartedActivity();
		// The second row's tap opens the store's details page for that app and targets the store
		// package.
		assertEquals("market://details?id=com.example.pockettorch", intent.getDataString());
		assertEquals("com.android.vending", intent.getPackage());
		waitFor(() -> !PromoServer.reports.isEmpty());
	}

	@Test
	public void noNetworkShowsDialogAndLoadsNothing() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the test expects onCreate's offline branch: a dialog, no progress
		// dialog and no catalogue.
		shadowOf(cm).setActiveNetworkInfo(null);

		DoMarketActivity market = Robolectric.buildActivity(DoMarketActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(market.getString(R.string.network_disconnect_title), shadowOf(dialog).getTitle().toString());
		assertNull(market.progressDialog);
		assertNull(market.marketItems);
	}

	@Test
	public void unreachableServerClosesProgressAndShowsNoTabs() throws Exception {
		// Stopping the server first makes the POST fail, so onResult gets null and no pager
		// adapter is set.
		PromoServer.stop();
		DoMarketActivity market = Robolectric.buildActivity(DoMarketActivity.class).setup().get();
		// The wait needs the progress dialog to be created and then closed by onResult.
		waitFor(() -> market.progressDialog != null && !market.progressDialog.isShowing());
		assertNull(market.marketItems);
		assertEquals(0, ((ViewGroup) market.findViewById(R.id.tabs)).getChildCount());
	}
}
