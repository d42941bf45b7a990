/*
 * Deletes the chosen backup files off the UI thread behind a non-cancelable progress dialog, then
 * closes the dialog and reports success or failure in a toast. Unlike BackupTask, the dialog is
 * dismissed before the toast is shown.
 */
package com.belberix.days;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.belberix.days.core.service.BackupManager;
import com.belberix.days.util.ToastUtils;

import share.daoshu.com.R;

/**
 * 删除选中的备份
 * Delete the selected backups
 */
final class DeleteBackupsTask extends AsyncTask<String[], Void, Boolean> {

	private SettingActivity activity;
	
	private ProgressDialog progressDialog;
	
	DeleteBackupsTask(SettingActivity activity) {
		this.activity = activity;
	}
	
	protected final Boolean doInBackground(String[]... params) {
		// Only the first varargs element is read; ConfirmDeleteListener passes the whole name
		// array as that element, so any null slots reach BackupManager.deleteFiles as they are.
		String[] items = params[0];
		return BackupManager.deleteFiles(items);
	}
	
	protected final void onPostExecute(Boolean result) {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		if (result) {
			ToastUtils.showToast(R.string.tips_delete_success);
		} else {
			ToastUtils.showToast(R.string.tips_delete_failed);
		}
	}
	
	protected final void onPreExecute() {
		this.progressDialog = new ProgressDialog(this.activity);
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
	}
	
}
