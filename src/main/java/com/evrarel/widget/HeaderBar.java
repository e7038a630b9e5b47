package com.evrarel.widget;

import android.app.Activity;
import android.view.View;

/**
 * The strip under a page's title bar; it shows once the page is set up.
 */
public class HeaderBar {

	final Activity activity;
	final View view;

	public HeaderBar(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public void setup() {
		view.setVisibility(View.VISIBLE);
	}
}
