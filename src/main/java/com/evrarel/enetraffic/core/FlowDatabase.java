/*
 * Keeps daily traffic in the ent_flow table, one row per day key. In each row, _flow is the amount
 * used that day and last_flow is the latest cumulative counter reading. recordFlow turns
 * successive counter readings into daily totals, sumFlowBetween adds up a range of days,
 * getLastFlow reads the newest reading and deleteFlowBefore drops older days. Each method prints
 * its own exceptions and falls back to 0 or to doing nothing.
 */
package com.evrarel.enetraffic.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrarel.eframe.DatabaseManager;
import com.evrarel.enetraffic.data.FlowUtils;

public class FlowDatabase extends DatabaseManager{

	public FlowDatabase(Context context) {
		super(context);
	}
	
	public long sumFlowBetween(int begDate, int endDate) {
		// AND binds tighter than OR, so the filter is begDate <= _date <= endDate. For example,
		// begDate 5 and endDate 9 match days 5 through 9 inclusive.
		String sql = "select sum(_flow) from ent_flow where _date>" + begDate + " and _date<" 
				+ (endDate+1) + " or _date=" + begDate;
		
		Cursor cursor = null;
		long flow = 0;
		try {
			cursor = query(sql);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				flow = Math.abs(cursor.getLong(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return flow;
	}
	
	public void deleteFlowBefore(int date) {
		
		String sql = "delete from ent_flow where _date<" + date;
		try {
			execute(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void recordFlow(long flow) {
		
		Cursor cursor = null;
		int date = FlowUtils.todayKey();
		
		try {
			String sql = "select last_flow,_flow from ent_flow where _date=" + date;
			cursor = query(sql);
			
			if (cursor.getCount() < 1) {

				// On the day's first reading, the difference is taken against last_flow of the
				// newest row by _id: 1500 after 1000 stores 500, and an empty table starts the day
				// at 0.
				sql = "select last_flow from ent_flow order by _id DESC LIMIT 1";
				// The first cursor is closed before the variable is reused, because the finally
				// block only closes the last one.
				cursor.close();
				cursor = query(sql);
				
				ContentValues values = new ContentValues();
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					values.put("_flow", (flow - cursor.getLong(0)));
				} else {
					values.put("_flow", 0);
				}
				values.put("_date", date);
				values.put("last_flow", flow);
				SQLiteDatabase db = helper.getWritableDatabase();
				db.insert("ent_flow", null, values);
				
				FlowUtils.log("insert today flow ");
				
			} else {
				cursor.moveToFirst();
				
				// If the counter is unchanged there is nothing to write; the finally block still
				// closes the cursor.
				if (cursor.getLong(0) == flow)
					return;
				
				// Adds the difference to today's total and stores the new reading; for example, a
				// stored 1000 and a current 1500 add 500.
				sql = "update ent_flow set _flow=_flow+" + (flow - cursor.getLong(0)) 
						+ ",last_flow=" + flow + " where _date=" + date;
				
				execute(sql);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public long getLastFlow() {
		String sql = "select last_flow from ent_flow order by _id desc limit 1";
		Cursor cursor = null;
		long lastFlow = 0;
		try {
			cursor = query(sql);
			if (cursor.moveToFirst()) {
				lastFlow = cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return lastFlow;
	}
}
