/*
 * Reads per-UID counters under /proc/uid_stat and mobile interface counters under /sys/class/net,
 * ranks UIDs by bytes and turns the top ones into AppInfo. It also derives monthly quota figures
 * from daily sums in FlowDatabase, keyed by the yyyyMMdd integers from FlowUtils. The quota
 * methods read FlowUtils static settings (total, sheet date, manual correction), so
 * FlowUtils.loadSettings must have run first; otherwise those fields are still zero.
 */
package com.evrarel.enetraffic.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evrarel.enetraffic.appinfo.AppInfo;
import com.evrarel.enetraffic.core.FlowDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class FlowStats {
	/** 进程信息排序比较器 */
	public static Comparator trafficComparator = new UidTrafficComparator();
	
	/** 查询当天流量使用情况 */
	public static long queryTodayFlow(final FlowDatabase database) {
		// Both bounds are today's yyyyMMdd key, so the query covers the single current day.
		return database.sumFlowBetween(FlowUtils.todayKey(), FlowUtils.todayKey());
	}
	
	public static AppInfo buildAppTraffic(final Context context, final PackageManager packageManager, long[] traffic) throws PackageManager.NameNotFoundException
	{
		AppInfo app = new AppInfo();
		// Takes the first package of the UID, so a UID shared by several packages is labelled by
		// that one only. A UID with no package gives null here and the indexing throws;
		// getTopAppTraffic catches this.
		final String pkgName = packageManager.getPackagesForUid((int)traffic[0])[0];
		PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
		app.name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
		app.icon = packageInfo.applicationInfo.loadIcon(packageManager);
		// Index 0 of traffic is the UID; 1 and 2 are the receive and send totals built by
		// listUidTraffic.
		app.received = traffic[1];
		app.sent = traffic[2];
		FlowUtils.log(app.name);
		return app;
	}

	/** 列出所有进程的流量信息 */
	public static ArrayList listUidTraffic() {
		ArrayList results = new ArrayList();
		// Each subdirectory here is named by a numeric UID and holds the counter files listed in
		// FlowUtils.uidStatSuffixes.
		File dir = new File("/proc/uid_stat/");
		final String[] subList = dir.list();

		if (subList != null && subList.length > 0) {
			for (String fileName : subList) {
				long bytes;
				long[] traffic = new long[3];// 0-uid, 1-接收, 2-发送
				// Every entry name must be numeric: this parse is outside the try, so a
				// non-numeric name throws out of the method.
				traffic[0] = Long.parseLong(fileName);

				// Suffixes 0 and 1 are TCP and UDP receive, 2 and 3 are TCP and UDP send, so
				// received is the sum of the first two files.
				for (int i = 0; i < 4; i++) {
					bytes = 0;

					try (BufferedReader reader = new BufferedReader(
								new FileReader(new File(dir, fileName
										+ FlowUtils.uidStatSuffixes[i])))) {
						// A missing file or unparsable content leaves bytes at 0, so that counter
						// adds nothing.
						bytes = Long.parseLong(reader.readLine());
					} catch (Exception e) {
					}

					if (i < 2) {
						traffic[1] += bytes;
					} else {
						traffic[2] += bytes;
					}
				}

				// Each element is long[3] {uid, received, sent}, the shape UidTrafficComparator
				// and buildAppTraffic cast to.
				results.add(traffic);
			}
		}
		// Empty when the directory is absent, unreadable or has no entries.
		return results;
	}
	
	public static void removeRecords(final FlowDatabase database, int lastDate) {
		database.deleteFlowBefore(lastDate);
	}
	
	/** 读取指定进程流量信息 */
	public static long[] readUidTraffic(int uid) {
		long bytes;
		long[] traffic = new long[2];//0-接收, 1-发送
		File dir = new File("/proc/uid_stat/" + uid + "/");
		
		// A UID without a stats directory yields {0, 0}.
		if(dir.exists()) {
			for (int i = 0; i < 4; i++) {
				bytes = 0;

				try (BufferedReader reader = new BufferedReader(new FileReader(
						new File(dir, FlowUtils.uidStatSuffixes[i])))) {
					bytes = Long.parseLong(reader.readLine());
				} catch (Exception e) {
				}

				if (i < 2) {
					traffic[0] += bytes;
				} else {
					traffic[1] += bytes;
				}
			}
		}
		
		return traffic;
	}
	
	/** 计算月剩余流量 */
	public static long[] computeMonthlyFlow(final Context context, final FlowDatabase database) {
		Calendar now = Calendar.getInstance();
		int todayDate = now.get(Calendar.DATE);
		long totalTraffic = FlowUtils.monthTotalFlow * 1024L * 1024L;
		// Layout: [0] bytes left in the cycle (negative once over quota), [1] daily allowance for
		// the days left, [2] bytes used.
		long[] result = new long[3];
		int remainDays;

		// 如果在月结算时间后，计算当前时间到后月结算得差值
		switch (now.get(Calendar.MONTH) + 1) {
		// Counts the days left in the month including today. For example, a 31-day month on the
		// 20th gives 12. February takes its length in the current year.
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			remainDays = 31 - todayDate + 1;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			remainDays = 30 - todayDate + 1;
			break;
		default:
			remainDays = now.getActualMaximum(Calendar.DAY_OF_MONTH) - todayDate + 1;
		}

		// Turns days left in the month into days left before the next sheet date. Sheet date 15 on
		// the 10th gives 5, and on the 15th gives 0. On the 20th of a 31-day month: 12 + 15 - 1 =
		// 26.
		if (todayDate <= FlowUtils.monthSheetDate) {
			remainDays = FlowUtils.monthSheetDate - todayDate;
		} else {
			remainDays += FlowUtils.monthSheetDate - 1;
		}

		long monthUsedFlow = queryMonthUsed(database, FlowUtils.monthKey());
		result[0] = totalTraffic - monthUsedFlow;
		// On the sheet day remainDays is 0, so the whole remainder counts as one day's allowance
		// instead of dividing by zero.
		result[1] = result[0] / (remainDays == 0 ? 1 : remainDays);
		result[2] = monthUsedFlow;

		return result;
	}
	
	/** 获取流量最高的前3进程信息 */
	public static AppInfo[] getTopAppTraffic(final Context context) {
		ArrayList list = listUidTraffic();
		// Descending by received + sent, so the heaviest UIDs come first.
		Collections.sort(list, trafficComparator);
		PackageManager packageManager = FlowUtils.getPackageManager(context);
		AppInfo[] results = null;
		final int size = list.size();
		
		// With three or more UIDs it fills exactly three slots, skipping UIDs that cannot be
		// resolved to a package.
		if(size >= 3) {
			final int total = 3;
			results = new AppInfo[total];
			for(int i=0; i<total; i++) {
				try {
					long[] traffic = (long[])list.get(i);
					final AppInfo app = buildAppTraffic(context, packageManager, traffic);
					results[i] = app;
				} catch(Exception e) {
					// 移除无法解析的进程后，在同一位置重试
					if(list.size() > total) {
						// Removal happens only while more than three entries remain. Once only
						// three are left, a failing slot stays null, so callers must allow null
						// elements.
						list.remove(i);
						// Decrementing before continue repeats slot i with the entry that moved
						// into that position.
						i--;
						continue;
					}
					
				}
			}
			
		} else {
			// With fewer than three UIDs the array matches the list size, and any failure leaves
			// that slot null. An empty list gives an empty array, not null.
			final int total = size;
			results = new AppInfo[total];
					
			for(int i=0; i<total; i++) {
				try {
					long[] traffic = (long[])list.get(i);
					final AppInfo app = buildAppTraffic(context, packageManager, traffic);
					results[i] = app;
				} catch(Exception ex) {
					
				}
			}
		}

		return results;
	}
	
	/** 查询网络传输数据总量 */
	public static long queryInterfaceTrafficTotal() {
		long bytes;
		long[] traffic = new long[2];//0-接收, 1-发送
		File interfaceFile = null;
		long result = 0;
		
		// The first interface in the list that exists wins.
		for(String name : FlowUtils.mobileInterfaces) {
			interfaceFile = new File("/sys/class/net/" + name);
			if(interfaceFile.exists()) {
				break;
			}
		}
		
		// If no candidate exists, the loop leaves interfaceFile at the last name, which does not
		// exist, so the result is 0. It is null only when mobileInterfaces is empty.
		if(interfaceFile == null || !interfaceFile.exists()) {
			return result;
		}
		
		for (int i = 0; i < 2; i++) {
			bytes = 0;

			try (BufferedReader reader = new BufferedReader(new FileReader(
					new File(interfaceFile, FlowUtils.interfaceByteSuffixes[i])))) {
				bytes = Long.parseLong(reader.readLine());
			} catch (Exception e) {
			}

			traffic[i] = bytes;
		}
		
		// Total of received and sent bytes since the counters last reset; an unreadable file
		// counts as 0.
		result = traffic[0] + traffic[1];
		
		return result;
	}
	
	/** 查询月已使用流量(页面显示用) */
	public static long queryMonthUsed(final FlowDatabase database, int monthKey) {
		long result;
		Calendar now = Calendar.getInstance();
		int day = now.get(Calendar.DAY_OF_MONTH);//当前日期

		// On or after the sheet day the cycle started this month: monthKey yyyyMM00 plus sheet
		// date 15 gives yyyyMM15.
		if (day >= FlowUtils.monthSheetDate) {// 已到本月结算日，从本月结算日起算
			result = database.sumFlowBetween(monthKey
					+ FlowUtils.monthSheetDate, FlowUtils.todayKey());
		} else {
			// Characters 4 and 5 of yyyyMM00 are the month.
			final String monthday = String.valueOf(monthKey).substring(4, 6);
			if(monthday.equals("01")) {
				// January rolls back to December of the previous year: yyyy0100 minus 8800 is
				// (yyyy-1)1300, and the next step's minus 100 makes it (yyyy-1)1200.
				monthKey -= 8800;
			}
			monthKey -= 100;//年月的月份前移一个月
			result = database.sumFlowBetween(monthKey
					+ FlowUtils.monthSheetDate, FlowUtils.todayKey());
		}
		
		// Removes the stored baseline and adds the manual figure in bytes: 100 MB adds
		// 104,857,600.
		result = result - FlowUtils.monthUsedBeforeUserManual + FlowUtils.userUsedFlowManual * 1024L * 1024L;
			
		return result;
		
	}
	
	/** 查询本结算周期已使用流量(不含手动校正) */
	public static long queryCycleUsed(final FlowDatabase database, int monthKey) {
		Calendar now = Calendar.getInstance();
		int day = now.get(Calendar.DAY_OF_MONTH);//当前日期

		if (day >= FlowUtils.monthSheetDate) {// 已到本月结算日，从本月结算日起算
			return database.sumFlowBetween(monthKey
					+ FlowUtils.monthSheetDate, FlowUtils.todayKey());
		} else {
			// Same year rollback as in queryMonthUsed, so the range starts at the previous month's
			// sheet date.
			final String monthday = String.valueOf(monthKey).substring(4, 6);
			if(monthday.equals("01")) {
				monthKey -= 8800;
			}
			monthKey -= 100;
			return database.sumFlowBetween(monthKey
					+ FlowUtils.monthSheetDate, FlowUtils.todayKey());
		}
	}
}
