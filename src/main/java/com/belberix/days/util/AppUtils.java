/*
 * Static helpers for the app: a map from integer codes to locales, a repeating daily broadcast
 * alarm, the version name and code read from the package manager, and a check for mounted external
 * storage. applyLanguage chains a stored preference text through SettingActivity.LANGUAGE_CODES
 * into localeMap and writes the result into the resource configuration. The version and language
 * helpers read DaysApplication.appContext, so it must be set before they run.
 */
package com.belberix.days.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;

import com.belberix.days.DaysApplication;
import com.belberix.days.SettingActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 应用的工具类
 */
public final class AppUtils {

	/**
	 * 当前应用的语言的map
	 */
	public final static HashMap<Integer, Locale> localeMap = new HashMap<Integer, Locale>();

	static {
		// Code 0 maps to null, so applyLanguage then puts a null locale into the configuration.
		localeMap.put(0, null);
		localeMap.put(1, Locale.ENGLISH);
		localeMap.put(2, Locale.SIMPLIFIED_CHINESE);
		localeMap.put(3, Locale.TRADITIONAL_CHINESE);
	}

	/**
	 * 返回系统语言设置<br>
	 * zh = 中文<br>
	 * en = 英文
	 * 
	 * @return 当前系统的语言设置
	 */
	public static String getSystemLanguage() {
		// Gives only the language part, without country, so simplified and traditional Chinese
		// both return "zh".
		return Locale.getDefault().getLanguage();
	}

	/**
	 * 设置每天的定时器
	 * 
	 * @param context
	 * @param hour
	 * @param minute
	 */
	public static void scheduleDailyAlarm(Context context, int hour, int minute) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// starttime keeps the current time, while calendar becomes today at hour:minute:00.000.
		Calendar starttime = Calendar.getInstance();

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long firstTime = calendar.getTimeInMillis();

		long systemTime = starttime.getTimeInMillis();
		// If today's time has passed, the first trigger moves one day ahead: hour 9, minute 0
		// called at 10:30 fires first tomorrow at 9:00, but called at 8:00 fires today. An exactly
		// equal time stays today.
		if (systemTime > firstTime) {
			starttime.setTimeInMillis(firstTime);
			starttime.add(Calendar.DAY_OF_YEAR, 1);
			firstTime = starttime.getTimeInMillis();
		}

		// 每天搞定时通知
		long intervalTime = AlarmManager.INTERVAL_DAY;// 24*60*60*1000

		Intent i = new Intent("com.belberix.days.action.NOTIFICATION");
		// Request code 0 and no flags give a matching PendingIntent on every call, and
		// AlarmManager replaces an alarm with a matching PendingIntent, so repeated scheduling
		// keeps a single daily alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, i, 0);
		am
				.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, intervalTime,
						sender);
	}

	/**
	 * 返回当前应用的版本名称<br>
	 * 如：V1.0
	 * 
	 * @return
	 */
	public static String getVersionName() {
		PackageInfo pkgInfo = getPackageInfo();
		// Gives an empty string rather than "Vnull" when the package info lookup failed.
		return pkgInfo == null ? "" : "V" + pkgInfo.versionName;
	}

	/**
	 * 返回当前应用的版本号
	 * 
	 * @return
	 */
	public static int getVersionCode() {
		PackageInfo pkgInfo = getPackageInfo();
		return pkgInfo == null ? 0 : pkgInfo.versionCode;
	}

	/**
	 * 判断SDCard是否已经mounted
	 * 
	 * @return true 表示已经mounted
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 根据应用的设置应用当前的语言
	 */
	public static void applyLanguage() {
		// apply language
		Locale locale = localeMap.get(SettingActivity.LANGUAGE_CODES
				.get(PreferenceStore.getLanguageText()));
		Resources resource = DaysApplication.appContext.getResources();
		Configuration config = resource.getConfiguration();
		// Changes the shared configuration object in place; updateConfiguration then applies it to
		// the application's resources.
		config.locale = locale;
		resource.updateConfiguration(config, resource.getDisplayMetrics());
	}

	/**
	 * Looks up this app's own package with no extra flags, and returns null instead of throwing
	 * when the name is not found.
	 */
	private static PackageInfo getPackageInfo() {
		PackageManager pkgMgr = DaysApplication.appContext.getPackageManager();
		PackageInfo pkgInfo = null;
		try {
			pkgInfo = pkgMgr.getPackageInfo(DaysApplication.appContext.getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			// 找不到包信息时返回null
		}
		return pkgInfo;
	}
}
