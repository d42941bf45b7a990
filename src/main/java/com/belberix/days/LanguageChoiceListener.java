/*
 * Single-choice handler that passes the picked index to changeLanguage on the settings screen and
 * closes the dialog once that call returns.
 */
package com.belberix.days;

import android.content.DialogInterface;

/**
 * 处理选项后关闭对话框
 * Handles the choice, then closes the dialog
 */
final class LanguageChoiceListener implements DialogInterface.OnClickListener {

	private SettingActivity activity;
	
	LanguageChoiceListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.changeLanguage(which);
		dialog.dismiss();
	}
	
}
