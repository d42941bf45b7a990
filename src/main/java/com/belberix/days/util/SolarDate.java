/*
 * Holds a solar date with its month and day clamped, and converts it to a LunarDate. It counts
 * whole days from LunarCalendar.firstDay, then walks lunar years and months until fewer days
 * remain than the next one holds.
 */
package com.belberix.days.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 公历日期，月份从1开始
 */
final class SolarDate extends CalendarDate {

	/**
	 * Like LunarDate, an out-of-range month or day is clamped, not rejected.
	 */
	public SolarDate(int y, int m, int d) {
		// 可以查询1902-2049年
		super(y);
		this.month = Math.min(Math.max(m, 1), 12);
		Calendar c = new GregorianCalendar(this.year, this.month - 1, 1);
		this.day = Math.min(Math.max(d, 1), c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 转换为农历
	 */
	public LunarDate toLunar() {
		Calendar c = LunarCalendar.firstDay();
		long first = c.getTimeInMillis();
		c.set(this.year, this.month - 1, this.day);
		// Both times are on firstDay's cleared UTC calendar, so the difference is exact whole
		// days; for example, 1901-02-20 gives 1.
		int offset = (int) ((c.getTimeInMillis() - first) / 86400000L);
		LunarDate lunar = new LunarDate();
		lunar.year = LunarCalendar.FIRST_YEAR;
		// Whole lunar years are stripped first, leaving an offset within lunar.year.
		while (offset >= LunarCalendar.daysInYear(lunar.year)) {
			offset -= LunarCalendar.daysInYear(lunar.year);
			lunar.year++;
		}
		int leap = LunarCalendar.leapMonth(lunar.year);
		for (int m = 1; m <= 12; m++) {
			lunar.month = m;
			if (offset < LunarCalendar.daysInMonth(lunar.year, m)) {
				break;
			}
			offset -= LunarCalendar.daysInMonth(lunar.year, m);
			// The leap month is tried right after its ordinary month and is stored as 12 + m.
			if (m == leap) {
				lunar.month = 12 + m;
				if (offset < LunarCalendar.daysInMonth(lunar.year, 12 + m)) {
					break;
				}
				offset -= LunarCalendar.daysInMonth(lunar.year, 12 + m);
			}
		}
		// The remaining offset is 0-based, while the day is 1-based.
		lunar.day = offset + 1;
		return lunar;
	}
}
