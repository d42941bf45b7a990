/*
 * A lunar calendar date. The constructor clamps the month and the day against LunarCalendar, and
 * toString renders the date in traditional Chinese wording.
 */
package com.belberix.days.util;

final class LunarDate extends CalendarDate {

	private String[] daysChineseDigit = new String[] { "零", "一", "二", "三", "四",
			"五", "六", "七", "八", "九", "十" };

	/**
	 * 缺省的构造方法
	 */
	public LunarDate() {
	}

	public LunarDate(int y, int m, int d) {
		// 可以查询1902-2049年
		super(y);
		int yy = this.year;
		int mm = m;
		int dd = d;
		// 最大月份
		if ((m > 12) && (m != (LunarCalendar.leapMonth(yy) + 12))) {
			System.out.println("Month out of range, I think you want 12 ");
			mm = 12;
		} else if (m <= 0) {
			System.out.println("Month out of range, I think you want 1 ");
			mm = 1;
		}
		this.month = mm;

		// The day limit is taken from the clamped month, and it is looked up with the leap marker
		// when one is present.
		int ddd = LunarCalendar.daysInMonth(this.year, this.month);
		if (d > ddd) {
			dd = ddd;
			System.out.println("Day out of range, I think you want " + dd
					+ " ");
		} else if (d <= 0) {
			dd = 1;
			System.out.println("Day out of range, I think you want " + dd
					+ " ");
		}
		this.day = dd;
	}

	public final String toString() {
		int tens = 0;
		String str = "农历";
		// The year is spelled digit by digit, so 1981 becomes 一九八一.
		str += this.daysChineseDigit[this.year / 1000] + ""
				+ this.daysChineseDigit[this.year % 1000 / 100] + ""
				+ this.daysChineseDigit[this.year % 100 / 10]
				+ this.daysChineseDigit[this.year % 10] + "("
				+ new LunarYearName(this.year) + ")年";
		tens = this.month;
		if (tens > 12) {
			str += "闰";
			tens -= 12;
		}
		if (tens == 12) {
			str += "腊月";
		} else if (tens == 11) {
			str += "冬月";
		} else if (tens == 1) {
			str += "正月";
		} else {
			str += this.daysChineseDigit[tens] + "月";
		}
		tens = this.day;
		if (tens > 29) {
			str += "三十";
		} else if (tens > 20) {
			// For days 21 to 29, tens % 20 yields the units digit 1 to 9.
			str += "廿" + this.daysChineseDigit[tens % 20];
		} else if (tens == 20) {
			str += "二十";
		} else if (tens > 10) {
			str += "十" + this.daysChineseDigit[tens % 10];
		} else {
			str += "初" + this.daysChineseDigit[tens];
		}
		return str;
	}
    
}
