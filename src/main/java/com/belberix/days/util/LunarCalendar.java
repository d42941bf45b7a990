/*
 * Looks up lunar years in a bit-packed table starting at FIRST_YEAR and turns a lunar date into a
 * solar one. leapMonth and daysInMonth read bits of one year's entry, and daysInYear sums that
 * year's 12 or 13 months. toSolarDate counts days from firstDay, the solar day that opens lunar
 * 1901. SolarDate.toLunar walks the same counts backwards, so both directions put a leap month
 * right after its ordinary month. The year must lie within the table's 149 entries, 1901 to 2049,
 * or the array lookup throws ArrayIndexOutOfBoundsException.
 */
package com.belberix.days.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 农历数据表，1901-2049年。闰月记为12加月份
 */
public final class LunarCalendar {

	static final int FIRST_YEAR = 1901;

	/**
	 * One entry a year from 1901: bits 15 to 4 are months 1 to 12, set for 30 days and clear for
	 * 29; bits 3 to 0 are the leap month (0 for none); bit 16 is set when it has 30 days.
	 */
	private static final int[] YEARS = {
			0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1901
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0 }; // 2040

	/**
	 * 闰月，没有时为0
	 */
	public static int leapMonth(int year) {
		return YEARS[year - FIRST_YEAR] & 0xf;
	}

	/**
	 * 农历月的天数，闰月记为12加月份
	 */
	public static int daysInMonth(int year, int month) {
		// Month m tests bit 16 - m, so month 1 reads 0x8000 and month 12 reads 0x10. Any month
		// above 12 reads bit 16, the single leap-month bit, whichever month is the leap.
		int bit = month > 12 ? 0x10000 : 0x10000 >> month;
		return (YEARS[year - FIRST_YEAR] & bit) != 0 ? 30 : 29;
	}

	static int daysInYear(int year) {
		// Starts from the leap month's length, if the year has one, then adds the twelve ordinary
		// months, giving 348 to 390 days.
		int days = leapMonth(year) == 0 ? 0 : daysInMonth(year, 12 + leapMonth(year));
		for (int m = 1; m <= 12; m++) {
			days += daysInMonth(year, m);
		}
		return days;
	}

	/**
	 * Solar 1901-02-19, the first day of lunar 1901, at UTC midnight.
	 */
	static Calendar firstDay() {
		// UTC has no daylight saving change, so adding whole days later always lands on midnight.
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(1901, Calendar.FEBRUARY, 19);
		return c;
	}

	/**
	 * 农历转公历
	 * 
	 * @return 公历日期 yyyymmdd
	 */
	public static String toSolarDate(int year, int month, int day) {
		// The day is 1-based, so the first day of a month adds nothing.
		int days = day - 1;
		for (int y = FIRST_YEAR; y < year; y++) {
			days += daysInYear(y);
		}
		int leap = leapMonth(year);
		int base = month > 12 ? month - 12 : month;
		// Adds every month before the target's ordinary month, each followed by its leap month
		// when it is the leap. For example, 2023 has leap month 2, and a target of 3 adds month 1,
		// month 2 and leap 2.
		for (int m = 1; m < base; m++) {
			days += daysInMonth(year, m);
			if (m == leap) {
				days += daysInMonth(year, 12 + m);
			}
		}
		// A leap month follows its ordinary month, which the loop stops short of, so that month is
		// added here.
		if (month > 12) {
			days += daysInMonth(year, base);
		}
		Calendar c = firstDay();
		c.add(Calendar.DAY_OF_MONTH, days);
		// The fields are packed as digits, so 2023-03-22 gives 20230322, keeping two digits for
		// the month and the day.
		return "" + (c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100
				+ c.get(Calendar.DAY_OF_MONTH));
	}
}
