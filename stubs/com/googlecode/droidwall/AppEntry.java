package com.googlecode.droidwall;

import com.evrarel.enetraffic.appinfo.AppInfo;

/**
 * The packages that share one uid, with the networks that uid may use.
 */
public class AppEntry {

	public int uid;
	public AppInfo[] apps;
	public boolean wifiAllowed;
	public boolean mobileAllowed;

	/** The names of the packages, joined; the name comparators sort by it. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < apps.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(apps[i].name);
		}
		return sb.toString();
	}
}
