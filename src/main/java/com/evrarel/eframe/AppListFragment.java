/*
 * Shows one page of promoted apps as a list and, on a tap, opens that app's store or web page and
 * reports the tap to the promo server. The apps, the store flag and the dialog text arrive as
 * fragment arguments, which onCreate copies; onCreateView captures a Context; onActivityCreated
 * then attaches an AppListAdapter that reads apps and context from this fragment.
 */
package com.evrarel.eframe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrarel.enetraffic.R;
import com.evrarel.frame.net.HttpTask;

public class AppListFragment extends ListFragment {

	Context context;
	boolean hasPlayStore;
	String dialogText;
	
	AppBean[] apps;
	AppListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.domarket_list, container, false);
		// The context is taken from the container only the first time a view is made.
		// AppListAdapter and PromoDownloadRequest both read it.
		if (context == null) {
			context = container.getContext();
		}
		
		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		AppBean app = apps[position];
		// The fixed host plus the app's detailPath gives the page that openAppDetails falls back
		// to.
		String promoURL = "http://apps.example" + app.detailPath;
		openAppDetails(app.packageName, promoURL);
		
		// report the download
		PromoDownloadRequest req = new PromoDownloadRequest(this, app.appId);
		HttpTask t = new HttpTask();
		t.execute(req);
	}

	public void openAppDetails(String packageName, String promoURL) {
		// With a store present, the store app is targeted directly. If that launch throws, the
		// promo page opens in the browser.
		if (hasPlayStore) {
			try {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(TrafficConstants.concat("market://details?id=", packageName)));
				// setPackage limits the view intent to the store package, so no other handler of
				// market: URIs is offered.
				marketIntent.setPackage("com.android.vending");
				startActivity(marketIntent);
			} catch (Exception e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(promoURL)));
			}

		} else {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse(promoURL));
			startActivity(browserIntent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When getArguments() returns null, apps stays null and the adapter cannot count rows.
		if (getArguments() != null) {

			Parcelable[] ps = getArguments().getParcelableArray("apps");
			hasPlayStore = getArguments().getBoolean("hasPlayStore");
			dialogText = getArguments().getString("dialog");
			apps = new AppBean[ps.length];
			
			int i = 0;
			int count = ps.length;
			// Elements are cast one at a time into a typed array because the stored array's
			// runtime type can be Parcelable[].
			for (; i < count; i++) {
				apps[i] = (AppBean) ps[i];
			}
			
		}
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter is built here, after onCreateView has set context, because its getView
		// inflates rows with fragment.context.
		adapter = new AppListAdapter(this);
		setListAdapter(adapter);
	}
	
}
