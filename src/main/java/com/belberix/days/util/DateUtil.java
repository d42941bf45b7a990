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
		// "07:30" gives {7, 30}; text with no ':' throws ArrayIndexOutOfBoundsException, and parts
		// that are not digits throw NumberFormatException.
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
		// clear() zeroes the hour, minute, second and millisecond; without it they would keep the
		// current time.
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
		// An event dated today gives 0 days, not -1.
		return midnight(System.currentTimeMillis());
	}

	/**
	 * Both ends go through midnight, so 23:00 one day to 01:00 the next counts as 1 day.
	 */
	private static long midnight(long millis) {
		int[] day = toDateFields(millis);
		return toMillis(day[0], day[1], day[2]);
	}

	/**
	 * Whole calendar days from the day of from to the day of to, negative when to is earlier.
	 */
	public static int daysBetween(long from, long to) {
		// Rounded, since a day across a daylight saving change is not 24 hours long.
		return (int) Math.round((midnight(to) - midnight(from)) / 86400000.0);
	}

	/**
	 * The event's date with its lunar date, as shown after end_date_text.
	 */
	public static String lunarTag(long millis) {
		// The date and the lunar text are joined by one space.
		return formatDate(millis) + " " + CalendarConverter.lunarStringFromMillis(millis);
	}
}
