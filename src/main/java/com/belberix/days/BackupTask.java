/*
 * Runs BackupManager.createBackup off the UI thread while a non-cancelable progress dialog blocks
 * the settings screen, then shows a toast with the outcome and closes the dialog.
 */
package com.belberix.days;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.belberix.days.core.service.BackupManager;
import com.belberix.days.util.ToastUtils;

import share.daoshu.com.R;

/**
 * 备份
 */
final class BackupTask extends AsyncTask<Void, Void, Boolean> {

	private SettingActivity activity;
	
	private ProgressDialog progressDialog;
	
	BackupTask(SettingActivity activity) {
		this.activity = activity;
	}
	
	protected final Boolean doInBackground(Void... params) {
		return BackupManager.createBackup();
	}
	
	protected final void onPostExecute(Boolean result) {
		if (result) {
			ToastUtils.showToast(R.string.tips_backup_success);
		} else {
			ToastUtils.showToast(R.string.tips_backup_failed);
		}
		// onPreExecute always creates the dialog first, so it is normally set here; the isShowing
		// check avoids dismissing a dialog that has already closed.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
	}
	
	protected final void onPreExecute() {
		this.progressDialog = new ProgressDialog(this.activity);
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
	}
	
}
