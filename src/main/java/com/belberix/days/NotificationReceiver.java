/*
 * Handles the app's NOTIFICATION broadcast by running LoadNotificationsTask and posting one
 * notification per loaded event through showNotifications. The fields context, notificationManager
 * and pendingResult are the state shared between onReceive and that task.
 */
package com.belberix.days;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.belberix.days.core.modul.DaysEvent;
import com.belberix.days.util.PreferenceStore;
import com.mobclick.android.MobclickAgent;

import java.util.List;

import share.daoshu.com.R;

/**
 * 通知接收器
 * 
 */
public class NotificationReceiver extends BroadcastReceiver {

	Context context;
	NotificationManager notificationManager;
	PendingResult pendingResult;

	/**
	 * 为每个事件发出一条通知
	 */
	static void showNotifications(NotificationReceiver receiver, List<DaysEvent> list) {
		// Ringtone and vibration are read once and apply to every notification in the batch.
		Uri uri = Uri.parse(PreferenceStore.getNotificationRingtoneUri());
		boolean vibrate = PreferenceStore.isNotificationVibrate();
		PendingIntent activity = PendingIntent.getActivity(receiver.context, 0,
				new Intent(receiver.context, DaysList.class), 0);
		CharSequence text = receiver.context.getText(R.string.app_name);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		// Auto-cancel removes the notification when tapped, and the tap opens DaysList.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.sound = uri;
		if (vibrate) {
			// The pattern waits 100 ms and then gives five 2-second vibrations separated by
			// 1-second pauses.
			notification.vibrate = new long[] { 100L, 2000L, 1000L, 2000L,
					1000L, 2000L, 1000L, 2000L, 1000L, 2000L };
		}
		// Each pass overwrites the ticker, time and text on the single shared Notification before
		// posting it.
		for (DaysEvent event : list) {
			String message = receiver.context.getString(
					R.string.list_item_from, event.getTitle())
					+ event.getRemaining()
					+ receiver.context.getString(R.string.days_text);
			notification.tickerText = message;
			notification.when = System.currentTimeMillis();
			notification.setLatestEventInfo(receiver.context, text, message,
					activity);
			// The event id is the notification id, so each event gets its own entry and a later
			// notification for the same event replaces it.
			receiver.notificationManager.notify(event.getId(), notification);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("NotificationReceiver", "Action:" + intent.getAction());
		MobclickAgent.onResume(context);
		String action = intent.getAction();
		if (action.equals("com.belberix.days.action.NOTIFICATION")) {
			// The context and the manager are kept on the receiver for the async task, which reads
			// them after onReceive has returned; goAsync keeps the broadcast open until it is done.
			this.context = context;
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			pendingResult = goAsync();
			new LoadNotificationsTask(this).execute();
		}
		MobclickAgent.onPause(context);
	}
}
