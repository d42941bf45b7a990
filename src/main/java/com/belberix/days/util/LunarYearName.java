/*
 * Names a year by its stem and branch, counting from 1984 through ten stems and twelve branches.
 */
package com.belberix.days.util;

/**
 * 农历年的干支名称，如1981年为辛酉
 */
final class LunarYearName {

	private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";

	private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";

	private final int year;

	LunarYearName(int year) {
		this.year = year;
	}

	/**
	 * 1984 (甲子) starts a sixty-year cycle.
	 */
	public String toString() {
		// 6000 is a multiple of both 10 and 12, so it keeps n positive without moving either
		// index.
		int n = this.year - 1984 + 6000;
		return "" + STEMS.charAt(n % 10) + BRANCHES.charAt(n % 12);
	}
}
