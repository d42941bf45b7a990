/*
 * Reads and writes named app settings in the private SharedPreferences file "PreferenceUtils".
 * Each setter opens an editor, stores one key and commits synchronously. Each getter supplies its
 * own default when the key is absent.
 */
package com.belberix.days.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.belberix.days.DaysApplication;

import share.daoshu.com.R;

/**
 * SharedPreferences工具类
 */
public final class PreferenceStore {

	/**
	 * This is set up when the class is first used, so DaysApplication.appContext must already
	 * exist by then.
	 */
	private final static SharedPreferences prefs = DaysApplication.appContext
			.getSharedPreferences("PreferenceUtils", Context.MODE_PRIVATE);

	public static void setVersionCode(int code) {
		Editor e = prefs.edit();
		e.putInt("version_code", code);
		e.commit();
	}

	public static void setAppWidgetEventId(int widgetId, int eventId) {
		Editor e = prefs.edit();
		// There is one key per widget id, and getAppWidgetEventId returns 0 for a widget that has
		// never been stored.
		e.putInt("appwidget_event_id_" + widgetId, eventId);
		e.commit();
	}

	public static void setAlarmRingtoneTime(String time) {
		Editor e = prefs.edit();
		e.putString("alarm_ringtone_time", time);
		e.commit();
	}

	public static void setNotificationVibrate(boolean vibrate) {
		Editor e = prefs.edit();
		e.putBoolean("notification_vibrate", vibrate);
		e.commit();
	}

	/**
	 * 是否已启用过自动闹钟
	 * 
	 * @return 如果没有设置过闹钟就返回false，否则返回true
	 */
	public static boolean isAutoAlarmEnabled() {
		// Stays false until setAutoAlarmEnabled stores true. Nothing here sets it back to false.
		return prefs.getBoolean("first_enable_auto_alarm",
				false);
	}

	public static void setAutoAlarmEnabled() {
		Editor e = prefs.edit();
		e.putBoolean("first_enable_auto_alarm", true);
		e.commit();
	}

	public static void setSortBy(int sort) {
		Editor e = prefs.edit();
		e.putInt("sort_by", sort);
		e.commit();
	}

	public static void setNotificationRingtoneName(String name) {
		Editor e = prefs.edit();
		e.putString("notification_ringtone_name", name);
		e.commit();
	}

	public static int getVersionCode() {
		return prefs.getInt("version_code", 0);
	}

	public static void setNotificationPreReminderDay(int day) {
		Editor e = prefs.edit();
		e.putInt("notification_pre_reminder_day", day);
		e.commit();
	}

	public static void setNotificationRingtoneUri(String uri) {
		Editor e = prefs.edit();
		e.putString("notification_ringtone_uri", uri);
		e.commit();
	}

	/**
	 * 返回当前的排序方式
	 * 
	 * @return 返回当前的排序方式
	 */
	public static int getSortBy() {
		return prefs.getInt("sort_by", 0);
	}

	public static int getAppWidgetEventId(int widgetId) {
		return prefs.getInt("appwidget_event_id_" + widgetId,
				0);
	}

	public static void setLanguageText(String languageText) {
		Editor e = prefs.edit();
		e.putString("language_text", languageText);
		e.commit();
	}

	public static String getAlarmRingtoneTime() {
		// The default is the text "09:00"; the value is stored and returned as a string, and
		// nothing here parses it.
		return prefs.getString("alarm_ringtone_time",
				"09:00");
	}

	public static String getNotificationRingtoneName() {
		// The default is a localized resource string, resolved again on each read, so it follows
		// the current language.
		return prefs.getString("notification_ringtone_name",
				DaysApplication.appContext.getString(R.string.setting_reminder_silent));
	}

	public static String getNotificationRingtoneUri() {
		return prefs.getString("notification_ringtone_uri",
				"");
	}

	public static boolean isNotificationVibrate() {
		return prefs.getBoolean("notification_vibrate",
				true);
	}

	public static int getNotificationPreReminderDay() {
		return prefs.getInt("notification_pre_reminder_day",
				1);
	}

	public static String getLanguageText() {
		// An empty default means no language has been chosen yet.
		return prefs.getString("language_text", "");
	}
}
