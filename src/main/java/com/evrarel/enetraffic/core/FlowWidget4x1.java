/*
 * Wider flow widget showing the same monthly flow summary plus mobile-data and Wi-Fi icons.
 * updateViews fills a fresh RemoteViews with flow text and bar, both icons and three click
 * intents; onUpdate pushes it to the given ids and onReceive to every instance through
 * componentName. onReceive reacts to flow, prefs, APN and Wi-Fi change actions, so the icons
 * refresh when connectivity changes. Each refresh loads settings and opens and closes its own
 * FlowDatabase.
 */
package com.evrarel.enetraffic.core;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.widget.RemoteViews;

import com.evrarel.enetraffic.R;
import com.evrarel.enetraffic.activity.FlowActivity;
import com.evrarel.enetraffic.data.FlowStats;
import com.evrarel.enetraffic.data.FlowUtils;

/**
 * Provide flow info.
 *
 */
public class FlowWidget4x1 extends AppWidgetProvider {
	/**
	 * Must match this class's package and name, since onReceive updates all instances through it.
	 */
	static final ComponentName componentName = new ComponentName("com.evrarel.enetraffic",
			"com.evrarel.enetraffic.core.FlowWidget4x1");

	private void bindOpenFlowClick(Context context, RemoteViews rv) {
		// Tapping the body opens FlowActivity; the APN and Wi-Fi icons start services by action
		// alone. The two service intents share request code 0 but differ in action, so they stay
		// separate PendingIntents.
		final PendingIntent pendingIntentMain = PendingIntent.getActivity(context, 0,
				new Intent(context, FlowActivity.class), 0);

		final PendingIntent pendingIntentWifi = PendingIntent.getService(context, 0,
				new Intent("com.evrarel.enetraffic.action_from_wifi_switch"), 0);

		final PendingIntent pendingIntentApn = PendingIntent.getService(context, 0,
				new Intent("com.evrarel.enetraffic.action_from_apn_switch"), 0);

		rv.setOnClickPendingIntent(R.id.ent_widget4x1_flow_layout, pendingIntentMain);
		rv.setOnClickPendingIntent(R.id.ent_widget4x1_apn, pendingIntentApn);
		rv.setOnClickPendingIntent(R.id.ent_widget4x1_wifi, pendingIntentWifi);
	}

	private void updateFlowInfo(Context context, RemoteViews rv) {
		// Update flow.
		FlowUtils.loadSettings(context);
		FlowDatabase mDatabase = new FlowDatabase(context);
		mDatabase.open();

		// Get flow situation.
		long[] monthFlow = FlowStats.computeMonthlyFlow(context, mDatabase);
		long monthUsed = FlowStats.queryMonthUsed(mDatabase, FlowUtils.monthKey());

		// Non-negative means bytes remaining; negative means overrun, shown as its absolute value
		// in red.
		if(monthFlow[0] >= 0) { // Normal
			rv.setTextViewText(R.id.ent_widget4x1_flow_info, context.getString(R.string.ent_widget_situation_normal,
					Formatter.formatFileSize(context, monthFlow[0])));

			rv.setTextColor(R.id.ent_widget4x1_flow_info, Color.BLACK);
			rv.setTextColor(R.id.ent_widget4x1_flow_used_percent, Color.WHITE);
		} else {
			rv.setTextViewText(R.id.ent_widget4x1_flow_info, context.getString(R.string.ent_widget_situation_over,
					Formatter.formatFileSize(context, Math.abs(monthFlow[0]))));

			rv.setTextColor(R.id.ent_widget4x1_flow_info, Color.RED);
			rv.setTextColor(R.id.ent_widget4x1_flow_used_percent, Color.RED);
		}

		// Converts monthTotalFlow from megabytes to bytes in long arithmetic, e.g. 100 becomes
		// 104,857,600.
		long monthTotal = FlowUtils.monthTotalFlow * 1024L * 1024L;
		// A zero or negative total cannot be divided by, so the bar and label show full.
		if (monthTotal <= 0) {
			rv.setProgressBar(R.id.ent_widget4x1_flow_progress, 100, 100, false);
			rv.setTextViewText(R.id.ent_widget4x1_flow_used_percent, context.getString(R.string.ent_widget_month_used_percent_title, "100"));
		} else {
			// The bar uses a 0 to 1000 scale: 300 MB used of 1000 MB gives 300 and a label of 30.
			rv.setProgressBar(R.id.ent_widget4x1_flow_progress, 1000, (int) (1000 * monthUsed / monthTotal), false);
			rv.setTextViewText(R.id.ent_widget4x1_flow_used_percent, context.getString(R.string.ent_widget_month_used_percent_title, (monthUsed * 100 / monthTotal)));
		}

		if (mDatabase != null)
			mDatabase.close();
	}

	private void updateWifiIcon(Context context, RemoteViews rv) {
		int wifi = FlowUtils.getWifiState(context);

		// Only the disabled, unknown and enabled states set an icon. Any other value keeps the layout's default image,
		// because each redraw starts from a fresh RemoteViews.
		if (wifi == WifiManager.WIFI_STATE_DISABLED || wifi == WifiManager.WIFI_STATE_UNKNOWN) {
			rv.setImageViewResource(R.id.ent_widget4x1_wifi, R.drawable.widget_wifi_off);
		} else if (wifi == WifiManager.WIFI_STATE_ENABLED) {
			rv.setImageViewResource(R.id.ent_widget4x1_wifi, R.drawable.widget_wifi_on);
		}
	}

	private void updateApnIcon(Context context, RemoteViews rv) {
		// Only CONNECTED, DISCONNECTED and UNKNOWN set an icon; connecting and other states keep
		// the layout's default image.
		NetworkInfo.State state = FlowUtils.getMobileState(context, 0);

		if (state == NetworkInfo.State.CONNECTED) {
			rv.setImageViewResource(R.id.ent_widget4x1_apn, R.drawable.widget_apn_on);
		} else if (state == NetworkInfo.State.DISCONNECTED || state == NetworkInfo.State.UNKNOWN) {
			rv.setImageViewResource(R.id.ent_widget4x1_apn, R.drawable.widget_apn_off);
		}
	}

	/**
	 * Both entry points go through here, so icons and click intents are always set together with
	 * the flow text.
	 */
	private void updateViews(Context context, RemoteViews rv) {
		updateFlowInfo(context, rv);
		updateApnIcon(context, rv);
		updateWifiIcon(context, rv);
		bindOpenFlowClick(context, rv);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.ent_widget4x1);

		// The APN and Wi-Fi actions are included because the icons depend on connectivity.
		if (intent.getAction().equals("com.evrarel.enetraffic.ACTION_FLOW_CHANGED")
				|| intent.getAction().equals("com.evrarel.enetraffic.ACTION_PREFS_CHANGED")
				|| intent.getAction().equals("com.evrarel.enetraffic.ACTION_APN_CONNECTED")
				|| intent.getAction().equals("com.evrarel.enetraffic.ACTION_APN_DISCONNECTED")
				|| intent.getAction().equals("com.evrarel.enetraffic.ACTION_WIFI_CONNECTED")
				|| intent.getAction().equals("com.evrarel.enetraffic.ACTION_WIFI_DISCONNECTED")) {
			updateViews(context, rv);

			// Pushes to all instances of this provider through componentName, unlike onUpdate,
			// which targets the ids it is given.
			AppWidgetManager.getInstance(context).updateAppWidget(componentName, rv);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.ent_widget4x1);

		updateViews(context, rv);

		// Push update for this widget to the home screen
		appWidgetManager.updateAppWidget(appWidgetIds, rv);
	}
}
