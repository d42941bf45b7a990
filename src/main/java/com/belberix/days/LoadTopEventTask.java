package com.belberix.days;

import android.os.AsyncTask;

import com.belberix.days.core.service.DaysEventDao;

/**
 * 后台线程加载数据
 *
 */
final class LoadTopEventTask extends AsyncTask<Void, Void, Void> {

    private DaysList list;

    LoadTopEventTask(DaysList list) {
        this.list = list;
    }

    /**
     * topEvent is filled in the background before showTopEvent runs on the main thread.
     */
    @Override
    protected Void doInBackground(Void... params) {
        // Written on the background thread; showTopEvent reads it afterwards, on the main thread.
        list.topEvent = DaysEventDao.getTop();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        DaysList.showTopEvent(list);
    }

}
