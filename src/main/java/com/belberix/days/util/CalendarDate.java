/*
 * Base date fields with defaults, kept within the supported range of years.
 */
package com.belberix.days.util;

class CalendarDate {

	public int year, month, day;

	/**
	 * 缺省的构造方法
	 */
	public CalendarDate() {
		// 默认从1981年开始
		this.year = 1981;
		this.month = 1;
		this.day = 1;
	}

	public CalendarDate(int y) {
		// 可以查询1902-2049年
		if (y > 1901 && y < 2050)
			this.year = y;
		else
			this.year = 1981;
		this.month = 1;
		this.day = 1;
	}

	/**
	 * Pads month and day to two digits, so 1981-1-5 gives "19810105".
	 */
	public String toString() {
		return "" + this.year + ((this.month > 9) ? "" + this.month : "0" + this.month)
				+ ((this.day > 9) ? "" + this.day : "0" + this.day);
	}
}
