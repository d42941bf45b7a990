/*
 * Process-wide setup that keeps the application context and the database helper in static fields
 * other code can reach, and schedules the daily alarm once.
 */
package com.belberix.days;

import android.app.Application;
import android.content.Context;

import com.belberix.days.core.db.DatabaseHelper;
import com.belberix.days.util.AppUtils;
import com.belberix.days.util.DateUtil;
import com.belberix.days.util.PreferenceStore;

public class DaysApplication extends Application {

	public static Context appContext;

	public static DatabaseHelper database;

	@Override
	public void onCreate() {
		// 创建数据库
		appContext = getApplicationContext();
		database = DatabaseHelper.getInstance(appContext);
		// 设置定时闹钟
		if(!PreferenceStore.isAutoAlarmEnabled()){
			int[] hourMinute = DateUtil.parseHourMinute(PreferenceStore.getAlarmRingtoneTime());
			AppUtils.scheduleDailyAlarm(appContext, hourMinute[0], hourMinute[1]);
			PreferenceStore.setAutoAlarmEnabled();
		}
	}

	@Override
	public void onTerminate() {
		appContext = null;
		// appContext is cleared before the helper is closed, so neither is usable afterwards.
		database.close();
	}
}
