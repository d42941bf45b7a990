/*
 * Lets the user pick a date as either a solar or a lunar date, switching between them with a
 * checkbox. show rebuilds the months array and the month and day pickers for a year and month. The
 * months array maps each month-picker row to a month number, so every callback reads the month
 * through it. Toggling the checkbox converts the current date to the other calendar before
 * refilling the pickers. OK hands the picked date and calendar to the listener.
 */
package com.belberix.days.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;

import com.belberix.days.util.CalendarConverter;
import com.belberix.days.util.LunarCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

import share.daoshu.com.R;

/**
 * 公历或农历的日期选择对话框
 */
public class CalendarDatePickerDialog extends Dialog implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, NumberPicker.OnValueChangeListener {

	private OnDateSetListener listener;

	private CheckBox lunarBox;

	private NumberPicker yearPicker, monthPicker, dayPicker;

	/**
	 * The month each row of monthPicker stands for; a lunar leap month is 12 + that month.
	 */
	private int[] months;

	/**
	 * year, month (1-based) and day are the event's solar date; isLunar shows it as a lunar date,
	 * which is offered only when chineseCalendar is set.
	 */
	public CalendarDatePickerDialog(Context context, int year, int month, int day,
			boolean isLunar, boolean chineseCalendar, OnDateSetListener listener) {
		super(context);
		this.listener = listener;
		setContentView(R.layout.date_picker);
		lunarBox = (CheckBox) findViewById(R.id.date_picker_lunar_cb);
		yearPicker = (NumberPicker) findViewById(R.id.date_picker_year_np);
		monthPicker = (NumberPicker) findViewById(R.id.date_picker_month_np);
		dayPicker = (NumberPicker) findViewById(R.id.date_picker_day_np);
		// Both calendars offer the same year range, within the lunar table.
		yearPicker.setMinValue(1902);
		yearPicker.setMaxValue(2049);
		lunarBox.setVisibility(chineseCalendar ? View.VISIBLE : View.GONE);
		lunarBox.setChecked(isLunar && chineseCalendar);
		// The event date arrives solar, so it is converted when the dialog opens in lunar mode.
		int[] date = lunarBox.isChecked() ? CalendarConverter.solarToLunar(year, month, day)
				: new int[] { year, month, day };
		show(date[0], date[1], date[2]);
		// Listeners are attached only after the first fill, so setChecked above does not run
		// onCheckedChanged. The day picker has none, since a day change needs no refill.
		lunarBox.setOnCheckedChangeListener(this);
		yearPicker.setOnValueChangedListener(this);
		monthPicker.setOnValueChangedListener(this);
		findViewById(R.id.date_picker_ok_btn).setOnClickListener(this);
	}

	/**
	 * Fills the pickers with the months and days of the year and month in the calendar chosen.
	 */
	private void show(int year, int month, int day) {
		boolean lunar = lunarBox.isChecked();
		int leap = lunar ? LunarCalendar.leapMonth(year) : 0;
		// A lunar leap year gets a thirteenth row. For example, with leap 2 the rows are 1, 2, 14,
		// 3 up to 12.
		months = new int[leap == 0 ? 12 : 13];
		String[] names = new String[months.length];
		int row = 0;
		for (int i = 0; i < months.length; i++) {
			months[i] = leap == 0 || i < leap ? i + 1 : (i == leap ? 12 + leap : i);
			names[i] = months[i] > 12 ? getContext().getString(R.string.date_picker_leap, leap)
					: "" + months[i];
			// A leap month that this year lacks falls on its ordinary month.
			if (months[i] == month || months[i] == month - 12) {
				// A later row overrides, so in a leap year month 14 selects the leap row rather
				// than month 2.
				row = i;
			}
		}
		int days = lunar ? CalendarConverter.daysInMonth(year, months[row])
				: new GregorianCalendar(year, months[row] - 1, 1)
						.getActualMaximum(Calendar.DAY_OF_MONTH);
		yearPicker.setValue(year);
		// The old names are cleared before the range changes, so moving between 12 and 13 rows
		// never meets a names array of the wrong length.
		monthPicker.setDisplayedValues(null);
		monthPicker.setMinValue(0);
		monthPicker.setMaxValue(months.length - 1);
		monthPicker.setDisplayedValues(names);
		monthPicker.setValue(row);
		dayPicker.setMinValue(1);
		dayPicker.setMaxValue(days);
		// A day beyond the new month's length is clamped, so 31 becomes 30.
		dayPicker.setValue(Math.min(day, days));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// isChecked is the new state, so the date shown in the old calendar is converted to the
		// new one.
		int[] date = isChecked ? CalendarConverter.solarToLunar(yearPicker.getValue(),
				months[monthPicker.getValue()], dayPicker.getValue())
				: CalendarConverter.lunarToSolar(yearPicker.getValue(),
						months[monthPicker.getValue()], dayPicker.getValue());
		show(date[0], date[1], date[2]);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Each year or month change refills the pickers, because a new year can add or drop the
		// leap row. The month is read through the old months array before show replaces it.
		show(yearPicker.getValue(), months[monthPicker.getValue()], dayPicker.getValue());
	}

	@Override
	public void onClick(View v) {
		// The month is taken from months, so a lunar leap month reaches the listener as 12 + m.
		listener.onDateSet(yearPicker.getValue(), months[monthPicker.getValue()],
				dayPicker.getValue(), lunarBox.isChecked());
		dismiss();
	}
}
