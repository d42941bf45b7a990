package com.belberix.days;

import android.os.AsyncTask;

import com.belberix.days.core.service.DaysEventDao;
import com.belberix.days.util.PreferenceStore;

/**
 * 后台线程加载数据
 *
 */
final class LoadEventsTask extends AsyncTask<Integer, Void, Void> {

    private DaysList list;

    LoadEventsTask(DaysList list) {
        this.list = list;
    }

    /**
     * params[0] is the category. Events are queried in the saved sort order and replace the old
     * list, and showEvents then runs on the main thread.
     */
    @Override
    protected Void doInBackground(Integer... params) {
        int category = params[0];
        // The list is null before the first load.
        if (list.events != null) {
            // The old list is emptied in place before the field points at the new result; anything
            // still holding the old list sees it empty.
            list.events.clear();
        }
        // The query runs off the main thread; list.events is read by showEvents only after this
        // returns.
        list.events = DaysEventDao.queryByCategory(category, PreferenceStore.getSortBy());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        DaysList.showEvents(list);
    }

}
