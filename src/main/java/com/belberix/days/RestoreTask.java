/*
 * Restores the named backup off the UI thread behind a non-cancelable progress dialog; after
 * closing the dialog it toasts the outcome and calls onRestoreSuccess on the settings screen only
 * when the restore succeeded.
 */
package com.belberix.days;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.belberix.days.core.service.BackupManager;
import com.belberix.days.util.ToastUtils;

import share.daoshu.com.R;

/**
 * 恢复数据
 * Recovery data
 */
final class RestoreTask extends AsyncTask<String, Void, Boolean> {

	private SettingActivity activity;
	
	private ProgressDialog progressDialog;
	
	RestoreTask(SettingActivity activity) {
		this.activity = activity;
	}
	
	protected final Boolean doInBackground(String... params) {
		// Only the first argument is read; RestoreClickListener passes a single backup name from
		// backupNames.
		String name = params[0];
		return BackupManager.restoreBackup(name);
	}
	
	protected final void onPostExecute(Boolean result) {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		if (result) {
			ToastUtils.showToast(R.string.tips_recovery_success);
			this.activity.onRestoreSuccess();
		} else {
			ToastUtils.showToast(R.string.tips_recovery_failed);
		}
	}
	
	protected final void onPreExecute() {
		this.progressDialog = new ProgressDialog(this.activity);
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
	}
	
}
