package com.belberix.days.widget;

/**
 * 日期选择完成的回调
 */
public interface OnDateSetListener {

	/**
	 * The month is 1-based; when isLunar is set the date is lunar, a leap month written as 12 +
	 * that month.
	 */
	void onDateSet(int year, int month, int day, boolean isLunar);
}
