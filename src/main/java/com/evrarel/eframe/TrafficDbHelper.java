/*
 * Creates and upgrades the app's SQLite file, version 1, from the statement arrays in
 * TrafficConstants.
 */
package com.evrarel.eframe;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TrafficDbHelper extends SQLiteOpenHelper {

	final DatabaseManager manager;
	
	TrafficDbHelper(DatabaseManager mgr, Context ctx) {

      super(ctx, "evrarel_etraffic.db", null, 1);

      manager = mgr;
	}

	/**
	 * create tables
	 */
    @Override
    public void onCreate(SQLiteDatabase db) {

    	for(int i=0;i<TrafficConstants.createTableSql.length;i++){

        	db.execSQL(TrafficConstants.createTableSql[i]);
        }
        
    }

    /**
     * run the upgrade statements of each version step
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    	// Each step from oldVersion runs upgradeSql[step - 1]; for example, old 1 and new 3 runs
    	// rows 0 and 1. upgradeSql therefore needs a row for every step up to newVersion - 1.
    	for(int i=oldVersion;i<newVersion;i++){

        	String[] subSql = TrafficConstants.upgradeSql[i-1];

            for(int j=0;j<subSql.length;j++){

            	String sql = subSql[j];
            	db.execSQL(sql);
            }
        }

    }

}
