/*
 * Opens the app's SQLite database through a TrafficDbHelper and runs raw SQL against it. open must
 * come before query and execute, and close releases the database so that open can run again.
 */
package com.evrarel.eframe;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库管理类
 * @see android.database.sqlite.SQLiteOpenHelper
 */
public class DatabaseManager {
	
  private Context context = null;

  private Context getContext(){
      return context;
  }
  
  SQLiteDatabase database;
  
  public TrafficDbHelper helper;

  /**
   * 构造函数
   */
  public DatabaseManager(Context ctx){
    this.context = ctx;
	  
  }

  public Cursor query(String sql) {
    return database.rawQuery(sql, null);
  }
  
  /**
   * 打开
   */
  public void open(){

    // While a helper exists, open does nothing, so repeated calls share one connection.
    if (helper == null) {

      helper = new TrafficDbHelper(this, getContext());
      database = helper.getReadableDatabase();
    }
  }

  /**
   * 关闭
   */
  public void close(){

    if(helper!=null){

      database.close();
      helper.close();
      helper = null;
    }
  }

  /**
   * 执行SQL语句
   * @param sql 要执行的sql 
   */
  public void execute(String sql){

    database.execSQL(sql);
  }
  
}
