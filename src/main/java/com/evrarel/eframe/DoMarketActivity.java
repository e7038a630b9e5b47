/*
 * Fetches the promo catalogue and shows it as tabbed pages of apps. onCreate checks for the store
 * app and the network, then starts an HttpTask with this activity as its RequestProvider. HttpTask
 * calls buildRequest on its background thread and onResult back on the main thread. onResult
 * parses the JSON into page titles (marketItems) and per-page app arrays (appPages), which share
 * indexes, then fills the alert text and gives the pager an adapter and a tab strip. marketItems
 * stays null until a reply has parsed in full.
 */
package com.evrarel.eframe;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evrarel.eframe.widget.pagetabs.ViewPagerTabs;
import com.evrarel.enetraffic.R;
import com.evrarel.enetraffic.data.FlowUtils;
import com.evrarel.frame.net.HttpRequest;
import com.evrarel.frame.net.HttpTask;
import com.evrarel.frame.net.RequestProvider;

/**
 * The market: loads the promo catalogue and shows one tab per page of apps.
 */
public class DoMarketActivity extends FragmentActivity implements RequestProvider {

	ProgressDialog progressDialog;
	boolean hasPlayStore;
	String dialogText;
	MarketItem[] marketItems;
	AppBean[][] appPages;

	MarketHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.domarket);

		try {
			// Throws NameNotFoundException when the store app is absent, which sets hasPlayStore
			// to false.
			getPackageManager().getPackageInfo("com.android.vending", 0);
			hasPlayStore = true;
		} catch (NameNotFoundException e) {
			hasPlayStore = false;
		}

		handler = new MarketHandler(this);
		// Without a network only the dialog of message 2 shows; otherwise progress, then the catalogue.
		if (FlowUtils.checkNetworkConnected(this, false)) {
			handler.sendEmptyMessage(1);
			new HttpTask().execute(this);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			return 0;
		}
	}

	@Override
	public HttpRequest buildRequest() {
		HttpRequest request = new HttpRequest("http://apps.example/servlet/promo");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "promo_app_list"));
		params.add(new BasicNameValuePair("from_app", getPackageName()));
		params.add(new BasicNameValuePair("language", getLanguage()));
		params.add(new BasicNameValuePair("channel_id", String.valueOf(1)));
		// getVersionCode gives 0 when this package's own info cannot be read.
		params.add(new BasicNameValuePair("version_code", String.valueOf(getVersionCode(this))));
		request.params = params;
		return request;
	}

	/** The catalogue: {"dialog": text, "pages": [{"title", "url", "apps": [AppBean fields]}]}. */
	@Override
	public void onResult(String result) {
		// The progress dialog is closed before the null and parse checks, so a failed request or a
		// bad reply still ends the wait.
		FlowUtils.dismissSafely(progressDialog);
		if (result == null) {
			return;
		}
		try {
			JSONObject catalogue = new JSONObject(result);
			dialogText = catalogue.optString("dialog");
			JSONArray pages = catalogue.getJSONArray("pages");
			MarketItem[] items = new MarketItem[pages.length()];
			// appPages[i] holds page i's apps; with three pages, items and appPages both get
			// length 3.
			appPages = new AppBean[pages.length()][];
			for (int i = 0; i < pages.length(); i++) {
				JSONObject page = pages.getJSONObject(i);
				items[i] = new MarketItem(this);
				// A missing key throws JSONException and drops the whole catalogue, not only this
				// page.
				items[i].title = page.getString("title");
				items[i].url = page.getString("url");
				JSONArray apps = page.getJSONArray("apps");
				appPages[i] = new AppBean[apps.length()];
				for (int j = 0; j < apps.length(); j++) {
					JSONObject a = apps.getJSONObject(j);
					AppBean app = new AppBean();
					app.appId = a.getString("appId");
					app.packageName = a.getString("packageName");
					app.title = a.getString("title");
					app.summary = a.getString("summary");
					app.iconUrl = a.getString("iconUrl");
					app.detailPath = a.getString("detailPath");
					appPages[i][j] = app;
				}
			}
			// Set only after every page has parsed; by this point appPages already refers to the
			// new array.
			marketItems = items;
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		((TextView) findViewById(R.id.domarket_alert_text)).setText(dialogText);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// The adapter is set before setViewPager, because the tab strip reads its count and
		// titles.
		pager.setAdapter(new MarketPagerAdapter(this, this));
		((ViewPagerTabs) findViewById(R.id.tabs)).setViewPager(pager);
	}
}
