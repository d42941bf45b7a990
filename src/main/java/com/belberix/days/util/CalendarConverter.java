package com.belberix.days.util;

/**
 * 公历与农历的转换
 */
public final class CalendarConverter {

	/**
	 * 公历转农历
	 * 
	 * @param year
	 *            公历的年
	 * @param month
	 *            公历月
	 * @param date
	 *            公历的日
	 * @return 对应的农历[year,month,date]
	 */
	public static int[] solarToLunar(int year, int month, int date) {
		SolarDate solar = new SolarDate(year, month, date);
		LunarDate lunar = solar.toLunar();
		return new int[] { lunar.year, lunar.month, lunar.day };
	}

	public static String solarToLunarString(int year, int month, int date) {
		SolarDate solar = new SolarDate(year, month, date);
		LunarDate lunar = solar.toLunar();
		return lunar.toString();
	}

	/**
	 * 根据毫秒时间返回对应的农历字符串
	 * 
	 * @param timeInMillis
	 * @return 农历日期的字符串
	 */
	public static String lunarStringFromMillis(long timeInMillis) {
		// Month from toDateFields is treated as zero-based, hence the +1.
		int[] dates = DateUtil.toDateFields(timeInMillis);
		return CalendarConverter.solarToLunarString(dates[0], dates[1] + 1,
				dates[2]);
	}

	/**
	 * 农历转公历
	 * 
	 * @param year
	 *            农历年
	 * @param month
	 *            农历月
	 * @param date
	 *            农历日
	 * @return 公历[year,month,date]
	 */
	public static int[] lunarToSolar(int year, int month, int date) {
		LunarDate lunar = new LunarDate(year, month, date);
		// The solar date comes back as a yyyymmdd string, e.g. "20240210" gives 2024, 2, 10.
		int ddn = Integer.parseInt(LunarCalendar.toSolarDate(lunar.year,
				lunar.month, lunar.day));
		int syear = ddn / 10000;
		int smonth = (ddn % 10000) / 100;
		int sdate = (ddn % 10000) % 100;
		// Rebuilding through SolarDate applies its own range handling to the result.
		SolarDate solar = new SolarDate(syear, smonth, sdate);
		return new int[] { solar.year, solar.month, solar.day };
	}

	/**
	 * 返回农历月的天数
	 * 
	 * @param year
	 *            农历年
	 * @param month
	 *            农历月
	 * @return 月的天数
	 */
	public static int daysInMonth(int year, int month) {
		return LunarCalendar.daysInMonth(year, month);
	}
}
