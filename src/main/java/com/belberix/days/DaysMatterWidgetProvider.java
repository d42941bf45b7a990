/*
 * Home-screen widget where each instance shows one chosen event. The event id for an instance is
 * read from PreferenceStore under that widget's id. updateWidget loads the event, fills the same
 * layout the recent-events widget uses and updates only that instance. onReceive works out which
 * instances to refresh and calls updateWidget for each.
 */
package com.belberix.days;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.belberix.days.core.service.DaysEventDao;
import com.belberix.days.core.modul.DaysEvent;
import com.belberix.days.util.PreferenceStore;
import com.mobclick.android.MobclickAgent;

import share.daoshu.com.R;

/**
 * 事件小部件
 * 
 */
public class DaysMatterWidgetProvider extends AppWidgetProvider {

	static void updateWidget(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId) {
		int eventId = PreferenceStore.getAppWidgetEventId(appWidgetId);

		// When getById returns null, the instance shows the no-event text below.
		DaysEvent event = DaysEventDao.getById(eventId);

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget);
		views.setOnClickPendingIntent(
				R.id.widget_add_iv,
				PendingIntent.getActivity(context, 0, new Intent(context,
						AddOrEditEvent.class), 0));
		views.setOnClickPendingIntent(
				R.id.widget_remind_rl,
				PendingIntent.getActivity(context, 0, new Intent(context,
						DaysList.class), 0));

		if (event != null) {
			views.setTextViewText(R.id.widget_title_tv, context.getString(
					event.getFlag(), event.getTitle()));
			views.setTextViewText(R.id.widget_end_date_tv,
					context.getString(R.string.end_date_text, event.getTag()));
			views.setTextViewText(R.id.widget_days_tv,
					event.getRemaining() + "");
			views.setTextViewText(R.id.widget_days_text_tv,
					context.getText(R.string.days_text));
		} else {
			// Only the title line is set here, so the other lines keep the layout's text.
			views.setTextViewText(R.id.widget_title_tv,
					context.getText(R.string.widget_no_event));
		}

		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		MobclickAgent.onResume(context);
		String action = intent.getAction();

		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				|| action.equals("com.belberix.days.action.APPWIDGET_UPDATE")) {
			// The system update broadcast carries the ids in its extras, while the app's own
			// broadcast from DaysList has no extras, so getExtras() returns null and every
			// instance of this provider is looked up instead; extras without the id array update
			// nothing.
			Bundle extras = intent.getExtras();
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			int appWidgetIds[] = null;
			if (extras != null) {
				appWidgetIds = extras
						.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
			} else {
				appWidgetIds = appWidgetManager
						.getAppWidgetIds(new ComponentName(context,
								DaysMatterWidgetProvider.class));
			}

			if (appWidgetIds != null && appWidgetIds.length > 0) {
				int count = appWidgetIds.length;
				for (int i = 0; i < count; i++) {
					updateWidget(context, appWidgetManager, appWidgetIds[i]);
				}
			}
		}
		MobclickAgent.onPause(context);
	}

}
