/*
 * Single-choice handler that stores the chosen pre-reminder day count, saves it to preferences and
 * updates the label on the reminder settings screen.
 */
package com.belberix.days;

import android.content.DialogInterface;

import com.belberix.days.util.PreferenceStore;

import share.daoshu.com.R;

/**
 * 提前提醒天数监听器
 * Pre-reminder days listener
 */
final class ReminderDaysListener implements DialogInterface.OnClickListener {

	private SettingReminderActivity activity;
	
	ReminderDaysListener(SettingReminderActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// Items start at one day, so index 0 means 1 day and index 2 means 3 days.
		this.activity.preReminderDays = which + 1;
		PreferenceStore.setNotificationPreReminderDay(this.activity.preReminderDays);
		this.activity.preReminderText.setText(this.activity.preReminderDays + "" + this.activity.getText(R.string.days_text));
		dialog.dismiss();
	}

}
