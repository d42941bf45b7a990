/*
 * Confirm button handler that starts a DeleteBackupsTask over its items array of backup names.
 */
package com.belberix.days;

import android.content.DialogInterface;

/**
 * 删除所选备份
 * Deletes the selected backups
 */
final class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	private SettingActivity activity;
	
	private String[] items;
	
	ConfirmDeleteListener(SettingActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// Wrapping items in a String[][] makes the whole array params[0] in doInBackground.
		new DeleteBackupsTask(this.activity).execute(new String[][]{this.items});
	}
	
}
