/*
 * Checks the app's broadcast receivers and home-screen widgets against events stored through
 * DaysEventDao. insert dates an event a whole number of days from today, and broadcast sends an
 * intent and runs the main looper so receivers finish. Widget views are read through
 * ShadowAppWidgetManager. For the recent-events provider, a proxy for the widget service captures
 * the views the app sends.
 */
package com.belberix.days;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.appwidget.IAppWidgetService;
import com.belberix.days.core.modul.DaysEvent;
import com.belberix.days.core.service.DaysEventDao;
import com.belberix.days.util.DateUtil;
import com.belberix.days.util.PreferenceStore;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import share.daoshu.com.R;

public class ReceiversTest extends AppCase {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void insert(String title, int daysFromToday) {
		DaysEvent event = new DaysEvent();
		event.setTitle(title);
		// The extra hour keeps the time after local midnight, so 1 gives 01:00 tomorrow and the
		// day count is unaffected.
		event.setDate(DateUtil.now() + daysFromToday * 86400000L + 3600000L);
		DaysEventDao.insert(event);
	}

	private static void broadcast(String action) {
		app().sendBroadcast(new Intent(action));
		idle();
	}

	private static String widgetText(ShadowAppWidgetManager widgets, int id, int viewId) {
		return ((TextView) widgets.getViewFor(id).findViewById(viewId)).getText().toString();
	}

	@Test
	public void dailyAlarmPostsOneNotificationPerEventWithinTheDaysBefore() {
		insert("Exam", 1);
		insert("Trip", 5);
		broadcast("com.belberix.days.action.NOTIFICATION");
		List<Notification> posted = shadowOf(app().getSystemService(NotificationManager.class))
				.getAllNotifications();
		// Only the one-day event is posted, so the default window admits 1 day but not 5 and
		// excludes the seeded events.
		assertEquals(1, posted.size());
		assertEquals("Exam is in 1 days", posted.get(0).tickerText.toString());
	}

	@Test
	public void bootCompletedSchedulesTheDailyAlarmAgain() {
		PreferenceStore.setAlarmRingtoneTime("06:30");
		// Boot reads the stored "06:30" and sets one alarm at 6:30 local time.
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		List<?> alarms = shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms();
		assertEquals(1, alarms.size());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(shadowOf(app().getSystemService(AlarmManager.class))
				.getNextScheduledAlarm().getTriggerAtMs());
		assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
	}

	@Test
	public void eventWidgetShowsTheEventPickedForItAndRefreshes() {
		// Robolectric keeps widgets per context, so this one is added where the picker looks.
		ActivityController<WidgetConfigureActivity> controller = Robolectric.buildActivity(
				WidgetConfigureActivity.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE));
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(controller.get()));
		int id = widgets.createWidget(DaysMatterWidgetProvider.class, R.layout.widget);
		// The widget id is added before setup, so onCreate finds it in the intent.
		controller.get().getIntent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		WidgetConfigureActivity picker = controller.setup().get();
		idle();
		ListView list = picker.getListView();
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the counting-days event, so event id 1 is stored for the widget.
		list.performItemClick(null, 1, 1);
		assertEquals(1, PreferenceStore.getAppWidgetEventId(id));
		// The result returns the same widget id, which the configure flow reports back.
		assertEquals(id, shadowOf(picker).getResultIntent()
				.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertEquals("Since Started counting days ", widgetText(widgets, id, R.id.widget_title_tv));

		widgets = shadowOf(AppWidgetManager.getInstance(app()));
		id = widgets.createWidget(DaysMatterWidgetProvider.class, R.layout.widget);
		// A second widget, in the application's context, is bound to event 1. Changing the title
		// and broadcasting an update must redraw it.
		PreferenceStore.setAppWidgetEventId(id, 1);
		DaysEvent event = DaysEventDao.getById(1);
		event.setTitle("Started");
		DaysEventDao.update(event, false);
		broadcast("com.belberix.days.action.APPWIDGET_UPDATE");
		assertEquals("Since Started ", widgetText(widgets, id, R.id.widget_title_tv));
	}

	@Test
	public void recentWidgetShowsTheNearestEvent() {
		// Robolectric's widget host drops views sent for a whole provider; this one keeps them.
		RemoteViews[] sent = new RemoteViews[1];
		// The proxy keeps only the views sent for the recent-events provider and returns null for
		// every service call.
		ReflectionHelpers.setField(AppWidgetManager.getInstance(app()), "mService",
				Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class<?>[] { IAppWidgetService.class }, (proxy, method, args) -> {
							if (method.getName().equals("updateAppWidgetProvider")
									&& args[0].equals(new ComponentName(app(),
											DaysMatterRecentlyWidgetProvider.class))) {
								sent[0] = (RemoteViews) args[1];
							}
							return null;
						}));
		// The update is sent straight to the provider class, so only the recent widget redraws.
		app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setClass(app(), DaysMatterRecentlyWidgetProvider.class));
		idle();
		// apply inflates the captured RemoteViews so their texts can be read.
		View widget = sent[0].apply(app(), new FrameLayout(app()));
		assertEquals("Spring Festival is in ",
				((TextView) widget.findViewById(R.id.widget_title_tv)).getText().toString());
		// An event two days ahead is nearer than the festival, so it takes over the widget.
		insert("Exam", 2);
		broadcast("com.belberix.days.action.APPWIDGET_UPDATE");
		widget = sent[0].apply(app(), new FrameLayout(app()));
		assertEquals("Exam is in ",
				((TextView) widget.findViewById(R.id.widget_title_tv)).getText().toString());
		assertEquals("2", ((TextView) widget.findViewById(R.id.widget_days_tv)).getText().toString());
	}
}
