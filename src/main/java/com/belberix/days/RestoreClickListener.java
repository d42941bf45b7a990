package com.belberix.days;

import android.content.DialogInterface;

/**
 * 恢复所选备份
 * Restores the chosen backup
 */
final class RestoreClickListener implements DialogInterface.OnClickListener {

	private SettingActivity activity;
	
	RestoreClickListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * which indexes backupNames, so the dialog items must follow that same order.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		new RestoreTask(this.activity).execute(this.activity.backupNames[which]);
	}
	
}
