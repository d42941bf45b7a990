/*
 * Opens the app's SQLite database at version 1 and, on first creation, builds the days_event table
 * and seeds it with two events whose titles come from string resources. getInstance hands out one
 * shared helper, which DaysEventDao reaches through the application's database field.
 */
package com.belberix.days.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belberix.days.DaysApplication;

import share.daoshu.com.R;

public final class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper instance;

	/**
	 * Builds the helper on the first call only, so the context passed on later calls is ignored.
	 */
	public static DatabaseHelper getInstance(final Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	private DatabaseHelper(final Context context) {
		super(context, "DaysMatter", null, 1);
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		// The column defaults (calendar 1, category 2, top 0, repeat_type 0) match the field
		// defaults in DaysEvent, so leaving a column out of an insert gives the same values as a
		// fresh DaysEvent. The second seed row uses repeat_type 3, which DaysEventDao rolls
		// forward one year at a time.
		db.execSQL("CREATE TABLE days_event (_id INTEGER PRIMARY KEY, title VARCHAR,date LONG,calendar INTEGER default 1,category INTEGER default 2,top INTEGER default 0,repeat_type INTEGER default 0,memo VARCHAR default '')");
		//初始历史日期
		db.execSQL("insert into days_event(title,date,category,top) values('"
				+DaysApplication.appContext.getString(R.string.db_init_days_matter_text)+"',"
				+"1307203200000,0,1)");
		//初始化春节日期
		db.execSQL("insert into days_event(title,date,repeat_type) values('"
				+DaysApplication.appContext.getString(R.string.db_init_new_year_text)+"',"
				+ Long.valueOf(DaysApplication.appContext.getString(R.string.db_init_new_year_date))+",3)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}
}
