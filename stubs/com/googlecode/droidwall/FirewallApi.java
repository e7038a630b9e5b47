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
 * uids allowed on Wi-Fi and on mobile data in the DroidWallPrefs preferences and turns them into
 * iptables rules for the block mode.
 *
 * STAND-IN: there is no root shell and no iptables here. runScript, the device's root shell, only
 * writes the script it is handed to firewall.sh in the app's files folder and answers success.
 */
public class FirewallApi {

	private static final String PREFS_NAME = "DroidWallPrefs";
	private static final String PREF_WIFI_UIDS = "WifiAllowedUids";
	private static final String PREF_3G_UIDS = "MobileAllowedUids";
	private static final String PREF_MODE = "BlockMode";
	private static final String PREF_ENABLED = "Enabled";
	private static final String STATUS_CHANGED = "com.googlecode.droidwall.intent.action.STATUS_CHANGED";
	private static final String[] WIFI_INTERFACES = {"wlan+", "eth+"};
	private static final String[] MOBILE_INTERFACES = {"rmnet+", "pdp+", "ppp+"};
	private static final String PURGE_SCRIPT = "iptables -D OUTPUT -j fw\n"
			+ "iptables -F fw\n" + "iptables -F fw-wifi\n" + "iptables -F fw-mobile\n";

	/** The list getApps built last; saveRules saves the flags of its entries. */
	public static AppEntry[] applications;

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
	 * its saved flags, and keeps the result in applications.
	 */
	public static AppEntry[] getApps(Context ctx, String searchText) {
		final SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, 0);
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
				entry.wifiAllowed = wifi.contains(info.uid);
				entry.mobileAllowed = mobile.contains(info.uid);
				entries.put(info.uid, entry);
			}
			entry.apps = Arrays.copyOf(entry.apps, entry.apps.length + 1);
			entry.apps[entry.apps.length - 1] = app;
		}

		applications = entries.values().toArray(new AppEntry[entries.size()]);
		return applications;
	}

	/** Saves the flags of the listed uids; the saved flags of uids a search hid are kept. */
	public static void saveRules(Context ctx, boolean showErrors) {
		final AppEntry[] apps = applications;
		if (apps == null)
			return;
		final SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, 0);
		final Set<Integer> wifi = readUids(prefs, PREF_WIFI_UIDS);
		final Set<Integer> mobile = readUids(prefs, PREF_3G_UIDS);
		for (AppEntry app : apps) {
			if (app.wifiAllowed) wifi.add(app.uid); else wifi.remove(app.uid);
			if (app.mobileAllowed) mobile.add(app.uid); else mobile.remove(app.uid);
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
		final boolean whitelist = prefs.getString(PREF_MODE, "blacklist").equals("whitelist");
		final Set<Integer> uids = new TreeSet<Integer>();
		for (ApplicationInfo info : ctx.getPackageManager().getInstalledApplications(0))
			uids.add(info.uid);

		final StringBuilder script = new StringBuilder("iptables -N fw\n"
				+ "iptables -N fw-wifi\n" + "iptables -N fw-mobile\n");
		script.append(PURGE_SCRIPT).append("iptables -I OUTPUT 1 -j fw\n");
		appendChain(script, "fw-wifi", WIFI_INTERFACES, readUids(prefs, PREF_WIFI_UIDS), uids, whitelist);
		appendChain(script, "fw-mobile", MOBILE_INTERFACES, readUids(prefs, PREF_3G_UIDS), uids, whitelist);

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

	/** A whitelist lets the allowed uids through and rejects the rest; a blacklist rejects the uids not allowed. */
	private static void appendChain(StringBuilder script, String chain, String[] interfaces,
			Set<Integer> allowed, Set<Integer> uids, boolean whitelist) {
		for (String itf : interfaces)
			script.append("iptables -A fw -o ").append(itf).append(" -j ").append(chain).append('\n');
		for (int uid : uids) {
			if (allowed.contains(uid) == whitelist)
				script.append("iptables -A ").append(chain).append(" -m owner --uid-owner ").append(uid)
						.append(whitelist ? " -j RETURN\n" : " -j REJECT\n");
		}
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
