/*
 * Holds the app's settings as process-wide static fields, loaded from default SharedPreferences by
 * loadSettings and read by FlowStats and the comparators. It also supplies yyyyMMdd and yyyyMM00
 * date keys, the shared permission rule behind the four list comparators, Wi-Fi and mobile data
 * toggles, connectivity checks, dialogs and notifications. showFlowNotification calls into
 * FlowStats, so settings should be loaded before posting it.
 */
package com.evrarel.enetraffic.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.evrarel.eframe.TrafficConstants;
import com.evrarel.enetraffic.R;
import com.evrarel.enetraffic.activity.FlowActivity;
import com.evrarel.enetraffic.core.FlowDatabase;
import com.googlecode.droidwall.AppEntry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Comparator;

/**
 * Every member is static; the mutable fields are shared by all callers in the process and are only
 * refreshed when loadSettings runs again.
 */
public class FlowUtils extends TrafficConstants {
	
	/** 月流量(单位：MB) */
	public static long monthTotalFlow;
	/** 流量结算日期 */
	public static int monthSheetDate;
	/** 警告流量警戒线 */
	public static int monthWarningLine;
	/** 上次流量订阅数据保存的月 */
	public static int lastSheetMonth;
	/** 上次流量订阅提醒保存的日期 */
	public static int lastNotifyDate;
	/** 流量额外使用情况(单位：MB) */
	public static int userUsedFlowManual;
	/** 本期在设置之前已使用流量 */
	public static long monthUsedBeforeUserManual;
	/** 本月流量超过预警线提醒 */
	public static boolean monthOverLineWarning;
	/** 当天流量超过日平均值提醒 */
	public static boolean todayOverLineWarning;
	/** 当前月流量日平均值是否超过警告线 */
	public static boolean warningCurrentMonth;
	/** 是否启动流量变化提醒通知 */
	public static boolean flowChangingNotify;
	/** 排序时是否将允许移动网络的应用排在前面 */
	public static boolean netAllowFront;
	/** 排序时是否将允许WIFI的应用排在前面 */
	public static boolean wifiAllowFront;
	/** uid_stat 下的流量文件，前两个为接收，后两个为发送 */
	public static final String[] uidStatSuffixes = {"/tcp_rcv", "/udp_rcv", "/tcp_snd", "/udp_snd"};
	/** 移动网络接口名称 */
	public static final String[] mobileInterfaces = {"rmnet0", "pdp0", "ppp0"};
	/** 网络接口的接收、发送字节统计文件 */
	public static final String[] interfaceByteSuffixes = {"/statistics/rx_bytes", "/statistics/tx_bytes"};
    

	/** 获取当天的时间标识 */
	public static int todayKey() {
		int result = 0;

		// Repeats the whole pass whenever it throws, so the method returns only once a key has
		// been parsed.
		for (boolean done = false; !done;) {
			try {
				Calendar now = Calendar.getInstance();
				int y = now.get(Calendar.YEAR);
				// 注意月份要加1
				int m = now.get(Calendar.MONTH) + 1;
				int d = now.get(Calendar.DATE);

				// 生成格式 ：yyyyMMdd
				StringBuilder sb = new StringBuilder().append(y).append(
						m < 10 ? "0" + m : m).append(d < 10 ? "0" + d : d);
				
				// Single-digit month and day are zero-padded, so month 3 day 7 gives yyyy0307, an
				// eight-digit value that fits in an int.
				result = Integer.valueOf(sb.toString());
				done = true;
			} catch (Exception e) {
			}
		}

		return result;
	}

	/** 显示进度条提示框 */
	public static ProgressDialog showProgress(Activity context,
			final String title, final String message) {
		String finalMsg = message;
		// A null or empty message falls back to the generic loading text.
		if (TextUtils.isEmpty(finalMsg))
			finalMsg = context.getString(R.string.loading_text);
		ProgressDialog dialog = ProgressDialog.show(context, title, finalMsg);
		return dialog;
	}
	
	/** 按流量升序排列的比较器 */
    public static Comparator createFlowAscComparator(final String state) {
        // The state string becomes the mode that compareWithRules checks for "blacklist".
        return new AscFlowComparator(state);
    }
    
    /** 按流量降序排列的比较器 */
    public static Comparator createFlowDescComparator(final String state) {
        return new DescFlowComparator(state);
    }
    
    /** 按名称排列的比较器 */
    public static Comparator createNameComparator(final String state) {
        return new NameComparator(state);
    }
    
    /** 按名称反向排列的比较器 */
    public static Comparator createReverseNameComparator(final String state) {
        return new ReverseNameComparator(state);
    }

    /** 安全地取消 */
	public static void dismissSafely(Dialog dialog) {
		try {
			// Any exception, including a NullPointerException from a null dialog, is printed and
			// not rethrown.
			dialog.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** 流量变化提醒通知 */
	@SuppressWarnings("deprecation")
	public static void showFlowNotification(final Context context, final int type, final FlowDatabase database) {
		// monthFlow[0] is quota minus used; monthUsed is fetched again with the same query for the
		// text and progress bar.
		long[] monthFlow = FlowStats.computeMonthlyFlow(context,database);
		long monthUsed = FlowStats.queryMonthUsed(database, FlowUtils.monthKey());
		
		Notification n = new Notification(R.drawable.notify_icon, "",
				System.currentTimeMillis());
		// Ongoing and no-clear flags keep the notification from being swiped away.
		n.flags |= Notification.FLAG_ONGOING_EVENT;
		n.flags |= Notification.FLAG_NO_CLEAR;
		Intent i = new Intent(context, FlowActivity.class);// 点击查看
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);
		RemoteViews contentview = new RemoteViews(context.getPackageName(),
				R.layout.ent_flow_changing_notify);

		// A non-negative remainder shows used and remaining; otherwise the text shows used and how
		// far over quota it is, using the absolute value.
		if (monthFlow[0] >= 0) {// 正常
			contentview.setTextViewText(R.id.ent_flow_changing_notify_flowinfo,
					context.getString(R.string.flow_situation_normal, Formatter.formatFileSize(context, monthUsed), 
							Formatter.formatFileSize(context, monthFlow[0])));
		} else {
			contentview.setTextViewText(R.id.ent_flow_changing_notify_flowinfo,
					context.getString(R.string.flow_situation_over, Formatter.formatFileSize(context, monthUsed), 
							Formatter.formatFileSize(context, Math.abs(monthFlow[0]))));
		}
		// A zero quota shows a full bar and 100%, which also avoids dividing by zero below.
		if (monthTotalFlow * 1024L * 1024L <= 0) {// 当结算月流量设置为0
			contentview.setProgressBar(R.id.ent_flow_changing_notify_progress,
					1000, 1000, false);
			contentview.setTextViewText(R.id.ent_flow_changing_used_percent,
					"100%");
		} else {
			// Progress is on a 0–1000 scale with integer division: 15 MB used of 30 MB gives 500
			// and "50%". Use above quota goes past 1000.
			contentview.setProgressBar(R.id.ent_flow_changing_notify_progress,
					1000, (int) (1000 * monthUsed / (monthTotalFlow * 1024L * 1024L)), false);
			contentview.setTextViewText(R.id.ent_flow_changing_used_percent,
					String.valueOf(100 * monthUsed/ (monthTotalFlow * 1024L * 1024L))
							+ "%");
		}

		n.contentIntent = pi;
		n.contentView = contentview;
		// The type doubles as the notification id, so posting again with the same type replaces
		// the earlier one.
		postNotification(context, type, n);
	}

	/**
	 * 通过反射调用 ConnectivityManager 的 setMobileDataEnabled 开关移动数据
	 * 
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 */
	protected static void toggleMobileData(Context context, boolean enabled)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// setMobileDataEnabled是该方法的名称
		Method method = manager.getClass().getMethod(
				"setMobileDataEnabled", Boolean.TYPE);
		method.invoke(manager, enabled);

	}

	/** 检查网络连接状态 */
	@SuppressWarnings("deprecation")
	public static boolean checkNetworkConnected(final Activity context,
			boolean showSetting) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = manager.getActiveNetworkInfo();
		if (showSetting) {
			// The dialog appears only when asked for and not connected. Its negative button opens
			// wireless settings, and the method returns without waiting for a choice.
			if (ni == null || !ni.isConnected()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.network_disconnect_title)
						.setMessage(R.string.network_disconnect_msg)
						.setPositiveButton(android.R.string.cancel, null)
						.setNegativeButton(R.string.setting,
								new WirelessSettingsClickListener(context));
				builder.show();
			}
		}
		return ni != null && ni.isConnected();
	}

	/**
	 * 根据“允许移动网络/WIFI排在前面”的设置比较两个应用，
	 * 返回0表示规则无法区分，由调用方继续比较
	 */
	static int compareWithRules(AppEntry app1, AppEntry app2, String mode) {
		// Starts at 1. Outer branch: the rules are tried in order (mobile before Wi-Fi) only when both
		// front flags are off or both apps, or neither, have both allowed. In blacklist mode, a
		// differing flag gives -1 only when app1 lacks it. In other modes, app1 lacking it gives 1,
		// otherwise -1.
		int result = 1;
		// && binds tighter than ||. The second test compares whether each app lacks at least one
		// permission. Example: netAllowFront on, mode not "blacklist", app1 allowed both, app2
		// denied mobile. The lacking flags differ (false versus true), so the last branch gives -1
		// and app1 sorts first.
		if (!netAllowFront && !wifiAllowFront
				|| (!app1.mobileAllowed || !app1.wifiAllowed) == (!app2.mobileAllowed || !app2.wifiAllowed)) {
			if (netAllowFront && app1.mobileAllowed != app2.mobileAllowed) {
				if (mode.equals("blacklist")) {
					if (!app1.mobileAllowed) {
						result = -1;
					}
				} else {
					result = !app1.mobileAllowed ? 1 : -1;
				}
			} else if (wifiAllowFront && app1.wifiAllowed != app2.wifiAllowed) {
				if (mode.equals("blacklist")) {
					if (!app1.wifiAllowed) {
						result = -1;
					}
				} else {
					result = !app1.wifiAllowed ? 1 : -1;
				}
			} else {
				// No rule separates the apps, so the caller's own tie-break decides.
				result = 0;
			}
		} else if (mode.equals("blacklist")) {
			if (!app1.mobileAllowed || !app1.wifiAllowed) {
				result = -1;
			}
		} else {
			result = !app1.mobileAllowed || !app1.wifiAllowed ? 1 : -1;
		}
		return result;
	}
    
    /** 启用WIFI */
	public static boolean enableWifi(Context context) {
		boolean result = false;
		// Acts only when Wi-Fi is fully disabled; enabling, disabling or unknown states return
		// false without a toast.
		switch (getWifiState(context)) {
		case WifiManager.WIFI_STATE_DISABLED:
			WifiManager manager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			showMessage(context, R.string.opening_wifi);
			// Returns the WifiManager result, which reports whether the request was accepted, not
			// that Wi-Fi is up.
			result = manager.setWifiEnabled(true);
			break;
		}
		return result;
	}
	
	/** 关闭WIFI */
	public static boolean disableWifi(Context context) {
		boolean result = false;
		switch (getWifiState(context)) {
		// Acts only when Wi-Fi is fully enabled; any other state returns false.
		case WifiManager.WIFI_STATE_ENABLED:
			WifiManager manager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			showMessage(context, R.string.closing_wifi);
			result = manager.setWifiEnabled(false);
			break;
		}
		return result;
	}
	
	/** 启用移动网络 */
	public static boolean openMobileData(Context context) {
		boolean result = false;
		State state = FlowUtils.getMobileState(context, 0);
		// A null state, meaning no mobile network info, matches neither constant, so nothing is
		// done and false is returned.
		if (state == State.DISCONNECTED || state == State.UNKNOWN) {

			try {
				FlowUtils.toggleMobileData(context, true);// 开启数据连接
				showMessage(context, R.string.opening_apn);
				// True means the reflective call returned without throwing, not that data is
				// connected.
				result = true;
			} catch (Exception e) {
				showMessage(context, R.string.open_failed);
				e.printStackTrace();
			}
		} 
		return result;
	}
	
	/** 关闭移动网络 */
	public static boolean closeMobileData(Context context) {
		boolean result = false;
        // Only a CONNECTED mobile network is switched off; a null state returns false.
        if(FlowUtils.getMobileState(context, 0) == State.CONNECTED) {
        	try {
        		FlowUtils.toggleMobileData(context, false);
        		showMessage(context, R.string.closing_apn);
				result = true;
			} catch (Exception e) {
				showMessage(context, R.string.close_failed);
				e.printStackTrace();
			}
        }
        return result;
	}
	
	/** 获取月份时间标识 */
	public static int monthKey() {
		int result = 0;

		for (boolean done = false; !done;) {
			try {
				Calendar now = Calendar.getInstance();
				int y = now.get(Calendar.YEAR);
				int m = now.get(Calendar.MONTH) + 1;

				// 生成格式 ：yyyyMM00
				StringBuilder sb = new StringBuilder().append(y).append(
						m < 10 ? "0" + m : m).append("00");

				// Zero-padded month with day 00, e.g. month 3 gives yyyy0300, so adding a day
				// number yields that day's yyyyMMdd key.
				result = Integer.valueOf(sb.toString());
				done = true;
			} catch (Exception e) {
			}
		}

		return result;
	}
	
	public static PackageManager getPackageManager(Context context) {
		return context.getPackageManager();
	}
	
	public static int getWifiState(Context context) {
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return manager.getWifiState(); 
	}
	
	public static State getMobileState(Context context, int type) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Null when the device reports no mobile network; callers compare it with == and do not
		// dereference it.
		return info != null ? info.getState() : null;
	}

	/** 更新用户设置的信息 */
	public static void loadSettings(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// These four keys are read with getString and parsed, so they have to be stored as
		// strings; saveSetting would store an Integer or Long with putInt or putLong. A
		// non-numeric string throws NumberFormatException.
		FlowUtils.monthTotalFlow = Long.valueOf(sp.getString("month_total_flow", "30"));
		FlowUtils.monthSheetDate = Integer.valueOf(sp.getString("month_sheet_date", "1"));
		FlowUtils.monthWarningLine = Integer.valueOf(sp.getString("month_warning_line", "90"));
		FlowUtils.userUsedFlowManual = Integer.valueOf(sp.getString("user_used_flow_manual", "0"));
		FlowUtils.lastSheetMonth = sp.getInt("last_sheet_month", 0);
		FlowUtils.lastNotifyDate = sp.getInt("last_notify_date", 0);
		FlowUtils.monthUsedBeforeUserManual = sp.getLong("month_used_before_user_manual", 0);
		FlowUtils.monthOverLineWarning = sp.getBoolean("month_over_line_warning", true);
		FlowUtils.todayOverLineWarning = sp.getBoolean("today_over_line_warning", true);
		FlowUtils.warningCurrentMonth = sp.getBoolean("is_warning_current_month", false);
		FlowUtils.flowChangingNotify = sp.getBoolean("flow_changing_notify", true);
		FlowUtils.netAllowFront = sp.getBoolean("net_allow_front", false);
		FlowUtils.wifiAllowFront = sp.getBoolean("wifi_allow_front", false);
	}  

	/** 显示网络通知告警 */
	@SuppressWarnings("deprecation")
	public static void showNotifyWarning(final Context context, final int type) {
		Notification n = new Notification(R.drawable.notify_icon,
				context.getString(R.string.flow_not_enough),
				System.currentTimeMillis());
		// No-clear with auto-cancel means a swipe does not remove it but tapping does.
		n.flags |= Notification.FLAG_NO_CLEAR;
		n.flags |= Notification.FLAG_AUTO_CANCEL;

		String msg2 = "";
		PendingIntent pi = null;
		// Only types 100002 and 100003 get a content intent and event info; any other type posts a
		// notification with just the ticker.
		if (type == 100002) {
			Intent i = new Intent("com.evrarel.enetraffic.ACTION_CANCEL_NOTIFY_FLOW_LITTLE");
			// Tapping sends this broadcast rather than opening an activity.
			pi = PendingIntent.getBroadcast(context, 0, i, 0);
			msg2 = context.getString(R.string.take_care_use_flow);
			n.setLatestEventInfo(context, context.getString(R.string.flow_over_warning_line),
					msg2, pi);
		} else if(type == 100003) {
			n.tickerText = context.getString(R.string.over_avg_daily_flow_summary);
			Intent i = new Intent("com.evrarel.enetraffic.ACTION_CANCEL_TODAY_NOTIFY");
			pi = PendingIntent.getBroadcast(context, 0, i, 0);
			msg2 = context.getString(R.string.over_avg_daily_flow);
			n.setLatestEventInfo(context, context.getString(R.string.over_avg_daily_flow_summary),
					msg2, pi);
		}
		
		// The type is used as the notification id, so each warning type replaces its own earlier
		// notice.
		postNotification(context, type, n);
	}
	/** 系统SDK版本 */
	public static int sdkVersion = Build.VERSION.SDK_INT;

	/** 输出日志 */
	public static void log(Object msg) {
		Log.d("eNetTraffic", String.valueOf(msg));
	}

	/** 显示提示 */
	public static void showMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** 按值的类型保存设置，供 loadSettings 读取 */
	public static void saveSetting(Context context, String key, Object value) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Chooses the editor method by runtime type; anything else, including null, is stored
		// through String.valueOf, so null becomes "null".
		if (value instanceof Boolean) {
			edit.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			edit.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			edit.putLong(key, (Long) value);
		} else {
			edit.putString(key, String.valueOf(value));
		}
		// commit writes synchronously before returning.
		edit.commit();
	}

	/** 上次提示更新时的版本号 */
	public static int getSavedVersionCode(Context context) {
		// Returns 0 when no version has been saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("version_code", 0);
	}

	public static void saveVersionCode(Context context, int versionCode) {
		saveSetting(context, "version_code", versionCode);
	}

	/** 发出通知 */
	public static void postNotification(Context context, int id, Notification n) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, n);
	}

	/** 取消通知 */
	public static void cancelNotification(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}
}
