package com.belberix.days;

import android.content.DialogInterface;

/**
 * 备份数据选项监听
 */
final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	private SettingActivity activity;
	
	private String[] items;
	
	MultiChoiceListener(SettingActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}
	
	/**
	 * items is shared with ConfirmDeleteListener; an unchecked slot becomes null rather than being
	 * removed, so indexes stay in line with backupNames.
	 */
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (isChecked) {
			this.items[which] = this.activity.backupNames[which];
		} else {
			this.items[which] = null;
		}
	}
	
}
