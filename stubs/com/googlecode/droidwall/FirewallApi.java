package com.googlecode.droidwall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.evrarel.enetraffic.R;
import com.evrarel.enetraffic.appinfo.AppInfo;
import com.evrarel.enetraffic.data.FlowStats;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeSet;

/**
 * Replacement for the per-app firewall library: lists the installed apps grouped by uid, keeps the
 * uids ticked for Wi-Fi and for mobile data in the DroidWallPrefs preferences and turns them into
 * iptables rules for the block mode: a blacklist rejects the ticked uids, a whitelist lets only the
 * ticked uids through. The ticks stay when the mode changes; only their meaning flips.
 *
 * STAND-IN: there is no root shell and no iptables here. runScript, the device's root shell, only
 * writes the script it is handed to firewall.sh in the app's files folder and answers success.
 */
public class FirewallApi {

	private static final String PREFS_NAME = "DroidWallPrefs";
	private static final String PREF_WIFI_UIDS = "WifiTickedUids";
	private static final String PREF_3G_UIDS = "MobileTickedUids";
	private static final String PREF_MODE = "BlockMode";
	private static final String PREF_ENABLED = "Enabled";
	private static final String STATUS_CHANGED = "com.googlecode.droidwall.intent.action.STATUS_CHANGED";
	private static final String[] WIFI_INTERFACES = {"wlan+", "eth+"};
	private static final String[] MOBILE_INTERFACES = {"rmnet+", "pdp+", "ppp+"};
	private static final String PURGE_SCRIPT = "iptables -D OUTPUT -j fw\n"
			+ "iptables -F fw\n" + "iptables -F fw-wifi\n" + "iptables -F fw-mobile\n";

	/** The list getApps built last; saveRules saves the flags of its entries. */
	public static AppEntry[] applications;
	/** Whether applications was built in whitelist mode, where a tick means allowed. */
	private static boolean applicationsWhitelist;

	/** Shows msg in a dialog on the main thread, as the rule calls also run in the background. */
	public static void alert(final Context ctx, final CharSequence msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(ctx).setMessage(msg).setNeutralButton(android.R.string.ok, null).show();
			}
		});
	}

	public static boolean hasRootAccess(Context ctx, boolean showErrors) {
		final boolean ok = runScript(ctx, "exit 0\n") == 0;
		if (!ok && showErrors)
			alert(ctx, ctx.getString(R.string.root_access_deny));
		return ok;
	}

	/** Readies the rules shell. The stand-in needs no iptables binary, so there is nothing to install. */
	public static void initialize(Context ctx, boolean showErrors) {
	}

	public static boolean isEnabled(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME, 0).getBoolean(PREF_ENABLED, false);
	}

	public static void setEnabled(Context ctx, boolean enabled) {
		ctx.getSharedPreferences(PREFS_NAME, 0).edit().putBoolean(PREF_ENABLED, enabled).commit();
		ctx.sendBroadcast(new Intent(STATUS_CHANGED));
	}

	/**
	 * Lists the installed apps whose name contains searchText (any case), one entry per uid with
	 * the flags its saved ticks give in the block mode, and keeps the result in applications.
	 */
	public static AppEntry[] getApps(Context ctx, String searchText) {
		final SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, 0);
		final boolean whitelist = isWhitelist(prefs);
		final Set<Integer> wifi = readUids(prefs, PREF_WIFI_UIDS);
		final Set<Integer> mobile = readUids(prefs, PREF_3G_UIDS);
		final PackageManager pm = ctx.getPackageManager();
		final String search = searchText.toLowerCase();
		final LinkedHashMap<Integer, AppEntry> entries = new LinkedHashMap<Integer, AppEntry>();

		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			final AppInfo app = new AppInfo();
			app.name = pm.getApplicationLabel(info).toString();
			if (!app.name.toLowerCase().contains(search))
				continue;
			app.icon = pm.getApplicationIcon(info);
			final long[] traffic = FlowStats.readUidTraffic(info.uid);
			app.received = traffic[0];
			app.sent = traffic[1];

			AppEntry entry = entries.get(info.uid);
			if (entry == null) {
				entry = new AppEntry();
				entry.uid = info.uid;
				entry.apps = new AppInfo[0];
				entry.wifiAllowed = wifi.contains(info.uid) == whitelist;
				entry.mobileAllowed = mobile.contains(info.uid) == whitelist;
				entries.put(info.uid, entry);
			}
			entry.apps = Arrays.copyOf(entry.apps, entry.apps.length + 1);
			entry.apps[entry.apps.length - 1] = app;
		}

		applicationsWhitelist = whitelist;
		applications = entries.values().toArray(new AppEntry[entries.size()]);
		return applications;
	}

	/**
	 * Saves the ticks of the listed uids, read in the mode the list was built in; the saved ticks
	 * of uids a search hid are kept.
	 */
	public static void saveRules(Context ctx, boolean showErrors) {
		final AppEntry[] apps = applications;
		if (apps == null)
			return;
		final SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, 0);
		final Set<Integer> wifi = readUids(prefs, PREF_WIFI_UIDS);
		final Set<Integer> mobile = readUids(prefs, PREF_3G_UIDS);
		for (AppEntry app : apps) {
			if (app.wifiAllowed == applicationsWhitelist) wifi.add(app.uid); else wifi.remove(app.uid);
			if (app.mobileAllowed == applicationsWhitelist) mobile.add(app.uid); else mobile.remove(app.uid);
		}
		final boolean ok = prefs.edit().putString(PREF_WIFI_UIDS, joinUids(wifi))
				.putString(PREF_3G_UIDS, joinUids(mobile)).commit();
		if (!ok && showErrors)
			alert(ctx, ctx.getString(R.string.error_writing_prefs));
	}

	public static boolean applyRules(Context ctx, boolean savedOnly, boolean showErrors) {
		if (!savedOnly)
			saveRules(ctx, showErrors);
		return applySavedRules(ctx, showErrors);
	}

	public static boolean applySavedRules(Context ctx, boolean showErrors) {
		final SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, 0);
		final boolean whitelist = isWhitelist(prefs);

		final StringBuilder script = new StringBuilder("iptables -N fw\n"
				+ "iptables -N fw-wifi\n" + "iptables -N fw-mobile\n");
		script.append(PURGE_SCRIPT).append("iptables -I OUTPUT 1 -j fw\n");
		appendChain(script, "fw-wifi", WIFI_INTERFACES, readUids(prefs, PREF_WIFI_UIDS), whitelist);
		appendChain(script, "fw-mobile", MOBILE_INTERFACES, readUids(prefs, PREF_3G_UIDS), whitelist);

		final int code = runScript(ctx, script.toString());
		if (code != 0 && showErrors)
			alert(ctx, ctx.getString(R.string.apply_iptables_error, code));
		return code == 0;
	}

	public static boolean purgeRules(Context ctx, boolean showErrors) {
		final int code = runScript(ctx, PURGE_SCRIPT);
		if (code != 0 && showErrors)
			alert(ctx, ctx.getString(R.string.error_purge_iptables_code, code));
		return code == 0;
	}

	/** A whitelist lets the ticked uids through and rejects the rest; a blacklist rejects the ticked uids. */
	private static void appendChain(StringBuilder script, String chain, String[] interfaces,
			Set<Integer> ticked, boolean whitelist) {
		for (String itf : interfaces)
			script.append("iptables -A fw -o ").append(itf).append(" -j ").append(chain).append('\n');
		for (int uid : ticked)
			script.append("iptables -A ").append(chain).append(" -m owner --uid-owner ").append(uid)
					.append(whitelist ? " -j RETURN\n" : " -j REJECT\n");
		if (whitelist)
			script.append("iptables -A ").append(chain).append(" -j REJECT\n");
	}

	/** STAND-IN for the root shell: writes script to files/firewall.sh and answers 0 (-1 if it can't). */
	private static int runScript(Context ctx, String script) {
		try {
			final FileOutputStream out = ctx.openFileOutput("firewall.sh", Context.MODE_PRIVATE);
			out.write(script.getBytes("UTF-8"));
			out.close();
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	private static boolean isWhitelist(SharedPreferences prefs) {
		return prefs.getString(PREF_MODE, "blacklist").equals("whitelist");
	}

	/** Reads a "|"-separated list of uids. */
	private static Set<Integer> readUids(SharedPreferences prefs, String key) {
		final Set<Integer> uids = new TreeSet<Integer>();
		for (String uid : prefs.getString(key, "").split("\\|")) {
			if (uid.length() > 0)
				uids.add(Integer.valueOf(uid));
		}
		return uids;
	}

	private static String joinUids(Set<Integer> uids) {
		final StringBuilder sb = new StringBuilder();
		for (int uid : uids) {
			if (sb.length() > 0)
				sb.append('|');
			sb.append(uid);
		}
		return sb.toString();
	}
}
