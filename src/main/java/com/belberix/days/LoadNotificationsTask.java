/*
 * Loads upcoming events off the UI thread and hands them to NotificationReceiver.showNotifications
 * together with the receiver.
 */
package com.belberix.days;

import android.os.AsyncTask;

import com.belberix.days.core.modul.DaysEvent;
import com.belberix.days.core.service.DaysEventDao;

import java.util.List;

/**
 * 异步加载事件
 * Asynchronous load events
 */
final class LoadNotificationsTask extends AsyncTask<Void, Void, List<DaysEvent>> {

	private NotificationReceiver receiver;
	
	LoadNotificationsTask(NotificationReceiver receiver) {
		this.receiver = receiver;
	}
	
	/**
	 * Runs off the UI thread.
	 */
	protected final List<DaysEvent> doInBackground(Void... params) {
		return DaysEventDao.getUpcoming();
	}
	
	protected final void onPostExecute(List<DaysEvent> events) {
		if (events != null) {
			NotificationReceiver.showNotifications(this.receiver, events);
		}
		// pendingResult is finished on both paths, including a null list, so the receiver's
		// asynchronous broadcast is always completed.
		this.receiver.pendingResult.finish();
	}
	
}
