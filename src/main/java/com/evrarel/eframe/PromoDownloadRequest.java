/*
 * Describes the HTTP call that reports a tapped promo app to the promo servlet. It sends the
 * action, the calling package, the language, the channel, the version code and the tapped app's id
 * as name/value parameters, and the reply is ignored.
 */
package com.evrarel.eframe;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.evrarel.frame.net.HttpRequest;
import com.evrarel.frame.net.RequestProvider;

class PromoDownloadRequest implements RequestProvider {

	final AppListFragment fragment;
	String action;
	String appId;
	
	PromoDownloadRequest(AppListFragment fragment, String appId) {
		this.fragment = fragment;
		this.action = "promo_app_download";
		this.appId = appId;
	}
	
	@Override
	public HttpRequest buildRequest() {
		HttpRequest request = new HttpRequest("http://apps.example/servlet/promo");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", action));
		// fragment.context is set in AppListFragment.onCreateView, so the fragment's view must
		// already exist when the request is built.
		params.add(new BasicNameValuePair("from_app", fragment.context.getPackageName()));
		params.add(new BasicNameValuePair("language", DoMarketActivity.getLanguage()));
		params.add(new BasicNameValuePair("channel_id", String.valueOf(1)));
		params.add(new BasicNameValuePair("version_code", String.valueOf(DoMarketActivity.getVersionCode(fragment.context))));
		params.add(new BasicNameValuePair("download_app_id", appId));
		request.params = params;
		return request;
	}

	@Override
	public void onResult(String result) {
		
	}

}
