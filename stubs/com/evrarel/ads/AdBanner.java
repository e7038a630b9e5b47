package com.evrarel.ads;

import android.app.Activity;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ads.
 */
public class AdBanner {

	public static void show(Activity activity, String publisherId) {
	}
}
