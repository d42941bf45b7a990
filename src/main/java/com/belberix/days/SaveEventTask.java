/*
 * The three AsyncTask steps run in order: onPreExecute shows the dialog on the main thread,
 * doInBackground writes the event passed as params[0], and onPostExecute dismisses the dialog and
 * acts on the returned Boolean. The task reads the editor's eventId, topChanged and wasTop fields
 * but changes none of them.
 */
package com.belberix.days;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.belberix.days.core.modul.DaysEvent;
import com.belberix.days.core.service.DaysEventDao;
import com.belberix.days.util.ToastUtils;

import share.daoshu.com.R;

/**
 * Saves the editor's event off the main thread behind a non-cancelable progress dialog. On success
 * it returns RESULT_OK and closes the editor.
 */
final class SaveEventTask extends AsyncTask<DaysEvent, Integer, Boolean> {

    private AddOrEditEvent editor;

    private ProgressDialog progressDialog;

    SaveEventTask(AddOrEditEvent editor) {
        this.editor = editor;
        this.progressDialog = new ProgressDialog(editor);
    }

    @Override
    protected Boolean doInBackground(DaysEvent... params) {
        DaysEvent event = params[0];
        Log.d("AddNewEvent", event.toString());
        // A positive eventId means the event already exists and is updated, with a flag that is
        // true only when the top setting changed and the event was top; zero or a negative id
        // inserts a new event.
        if (editor.eventId > 0) {// 更新已存在的
            return DaysEventDao
                    .update(event, editor.topChanged && editor.wasTop);
        }
        return DaysEventDao.insert(event);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            progressDialog.dismiss();
        }
        if (result) {
            ToastUtils.showToast(R.string.tips_save_success);
            Intent intent = new Intent();
            // refresh_remind is true when the top setting changed or the event was top before
            // editing.
            intent.putExtra("refresh_remind", editor.topChanged || editor.wasTop);// 标记需要刷新
            editor.setResult(Activity.RESULT_OK, intent);
            editor.finish();
        } else {
            ToastUtils.showToast(R.string.tips_save_failed);
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setCancelable(false);
        progressDialog.setMessage(editor.getString(R.string.save_event_progress_text));
        progressDialog.show();
    }

}
