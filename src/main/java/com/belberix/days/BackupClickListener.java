/*
 * Dialog button handler that starts a BackupTask from the settings screen, whichever button was
 * pressed.
 */
package com.belberix.days;

import android.content.DialogInterface;

import com.belberix.days.util.AppUtils;
import com.belberix.days.util.ToastUtils;

import share.daoshu.com.R;

/**
 * Backup Click Listener
 */
final class BackupClickListener implements DialogInterface.OnClickListener {

	private SettingActivity activity;
	
	BackupClickListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// The storage check runs on the UI thread before any task exists, so without a mounted
		// card no progress dialog ever appears.
		if (AppUtils.isSdCardMounted()) {
			//开始备份
			//start backup
			new BackupTask(this.activity).execute();
		} else {
			//没有可用的SD卡
			//sdcard not available
			ToastUtils.showToast(R.string.tips_sdcard_not_available);
		}
	}

}
