package com.belberix.days.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public final class DateUtil {

	/**
	 * "HH:mm", as ReminderTimeListener writes it, to {hour, minute}.
	 */
	public static int[] parseHourMinute(String time) {
		String[] parts = time.split(":");
		return new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) };
	}

	/**
	 * The local date of the instant as {year, zero-based month, day}.
	 */
	public static int[] toDateFields(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH) };
	}

	/**
	 * Local midnight of the day; the month is zero-based.
	 */
	public static long toMillis(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day);
		return c.getTimeInMillis();
	}

	/**
	 * 编辑页显示的日期
	 */
	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	/**
	 * Today's local midnight, so an event dated today is not yet in the past.
	 */
	public static long now() {
		int[] today = toDateFields(System.currentTimeMillis());
		return toMillis(today[0], today[1], today[2]);
	}

	/**
	 * Whole calendar days from the day of from to the day of to, negative when to is earlier.
	 */
	public static int daysBetween(long from, long to) {
		int[] f = toDateFields(from);
		int[] t = toDateFields(to);
		// Rounded, since a day across a daylight saving change is not 24 hours long.
		return (int) Math.round((toMillis(t[0], t[1], t[2]) - toMillis(f[0], f[1], f[2]))
				/ 86400000.0);
	}

	/**
	 * The event's date with its lunar date, as shown after end_date_text.
	 */
	public static String lunarTag(long millis) {
		return formatDate(millis) + " " + CalendarConverter.lunarStringFromMillis(millis);
	}
}
