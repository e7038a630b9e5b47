/*
 * Holds the database schema and upgrade script used by TrafficDbHelper, plus static resource
 * holder instances. Row i of upgradeSql holds the statements that move version i+1 to version i+2.
 */
package com.evrarel.eframe;

import com.evrarel.common.BaseConfig;
import com.evrarel.enetraffic.DrawableResources;
import com.evrarel.enetraffic.IdResources;
import com.evrarel.enetraffic.LayoutResources;
import com.evrarel.enetraffic.StringResources;
import com.evrarel.enetraffic.StyleResources;
import com.evrarel.enetraffic.Styleable;

public class TrafficConstants extends BaseConfig {

	/**
	 * Each entry is one statement, run in order when the database is first created. The ent_flow
	 * table gets an autoincrement _id plus _date, _flow and last_flow columns, and SQLite gives
	 * the columns declared LONG numeric affinity.
	 */
	public static final String[] createTableSql = new String[] {

		"CREATE TABLE IF NOT EXISTS ent_flow ("
	    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
	    + "_date INTEGER,"
	    + "_flow LONG,"
	    + "last_flow LONG"
	    + ");"

	};

	// upgrade setting
	public static final String[][] upgradeSql = new String[][] {

		{""}	//-- from 1 to 2

	};
	
	// styleable
	public static final Styleable styleable = new Styleable();

	// drawable
	public static final DrawableResources drawable = new DrawableResources();

	// string
	public static final StringResources string = new StringResources();

	// layout
	public static final LayoutResources layout = new LayoutResources();
	
	// style
	public static final StyleResources style = new StyleResources();
	
	// id
	public static final IdResources id = new IdResources();
}
