/*
 * Loads events off the UI thread for the widget configuration screen, then builds a
 * WidgetEventAdapter over them, installs it as the list adapter and shows a prompt toast.
 */
package com.belberix.days;

import android.os.AsyncTask;

import com.belberix.days.core.modul.DaysEvent;
import com.belberix.days.core.service.DaysEventDao;
import com.belberix.days.util.ToastUtils;

import java.util.List;

import share.daoshu.com.R;

/**
 * 异步加载事件
 * Asynchronous load events
 */
final class LoadWidgetEventsTask extends AsyncTask<Void, Void, List<DaysEvent>> {

	private WidgetConfigureActivity activity;
	
	LoadWidgetEventsTask(WidgetConfigureActivity activity) {
		this.activity = activity;
	}

	/**
	 * queryByCategory is called with -1 and 1, and its result goes straight into the adapter
	 * without a null check.
	 */
	protected final List<DaysEvent> doInBackground(Void... params) {
		//获取事件列表
		//Access to a list of events
		return DaysEventDao.queryByCategory(-1, 1);
	}
	
	protected final void onPostExecute(List<DaysEvent> events) {
		// The adapter is kept in the activity's field, and setListAdapter then installs it from
		// that field.
		this.activity.adapter = new WidgetEventAdapter(this.activity, this.activity.context, events);
    	//实现列表的显示
		//Realize the list of events
    	this.activity.setListAdapter(this.activity.adapter);
    	ToastUtils.showToast(R.string.widget_configure_label);
	}
	
}
