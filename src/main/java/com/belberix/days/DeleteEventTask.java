/*
 * Deletes the event being edited by its id off the UI thread; on success it closes the editor with
 * RESULT_OK, otherwise it shows a toast and leaves the editor open.
 */
package com.belberix.days;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.belberix.days.core.service.DaysEventDao;
import com.belberix.days.util.ToastUtils;

import share.daoshu.com.R;

/**
 * 删除一个事件
 * Delete an event
 */
final class DeleteEventTask extends AsyncTask<Void, Void, Boolean> {
	
	private AddOrEditEvent editor;

	DeleteEventTask(AddOrEditEvent editor) {
		this.editor = editor;
	}
	
	protected final Boolean doInBackground(Void... params) {
		return DaysEventDao.deleteById(this.editor.eventId);
	}
	
	protected final void onPostExecute(Boolean result) {
		if (result) {
			Intent data = new Intent();
			// The caller receives wasTop under the key refresh_remind, telling it whether the
			// deleted event was the top one.
			data.putExtra("refresh_remind", this.editor.wasTop);
			this.editor.setResult(Activity.RESULT_OK, data);
			this.editor.finish();
		} else {
			ToastUtils.showToast(R.string.tips_delete_failed);
		}
	}
	
}
