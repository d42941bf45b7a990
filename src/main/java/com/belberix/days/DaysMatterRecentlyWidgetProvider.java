/*
 * Home-screen widget that shows the first event returned for all categories. It handles both the
 * system update broadcast and the app's own APPWIDGET_UPDATE action sent by DaysList. It builds
 * one RemoteViews and pushes it to every instance of this provider at once.
 */
package com.belberix.days;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.belberix.days.core.service.DaysEventDao;
import com.belberix.days.core.modul.DaysEvent;
import com.mobclick.android.MobclickAgent;

import java.util.List;

import share.daoshu.com.R;

/**
 * 最近事件小部件
 * 
 */
public class DaysMatterRecentlyWidgetProvider extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		MobclickAgent.onResume(context);
		String action = intent.getAction();

		if (action.equals("com.belberix.days.action.APPWIDGET_UPDATE")
				|| action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			super.onReceive(context, intent);
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);

			// -1 is the value DaysList uses for all categories, and only the first element of the
			// result is shown.
			List<DaysEvent> daysEvents = DaysEventDao.queryByCategory(-1, 1);

			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget);
			// Tapping the add icon opens a blank form, and tapping the reminder area opens the
			// list.
			views.setOnClickPendingIntent(
					R.id.widget_add_iv,
					PendingIntent.getActivity(context, 0, new Intent(context,
							AddOrEditEvent.class), 0));
			views.setOnClickPendingIntent(
					R.id.widget_remind_rl,
					PendingIntent.getActivity(context, 0, new Intent(context,
							DaysList.class), 0));
			if (daysEvents != null && daysEvents.size() > 0) {
				DaysEvent event = daysEvents.get(0);
				views.setTextViewText(R.id.widget_title_tv, context.getString(
						event.getFlag(), event.getTitle()));
				views.setTextViewText(
						R.id.widget_end_date_tv,
						context.getString(R.string.end_date_text,
								event.getTag()));
				views.setTextViewText(R.id.widget_days_tv,
						event.getRemaining() + "");
				views.setTextViewText(R.id.widget_days_text_tv,
						context.getText(R.string.days_text));
			} else {
				// With no events only the title line is set, so the other lines keep the layout's
				// text.
				views.setTextViewText(R.id.widget_title_tv,
						context.getText(R.string.widget_no_event));
			}
			ComponentName widgetComponent = new ComponentName(context,
					DaysMatterRecentlyWidgetProvider.class);
			// Updating by ComponentName applies the same views to every instance of this provider.
			appWidgetManager.updateAppWidget(widgetComponent, views);
		}
		MobclickAgent.onPause(context);
	}
}
