/*
 * Drives the main list and the event editor as a user would and checks what they show and store.
 * Each test starts from the two seeded events that AppCase restores. add and next open the editor
 * from the intent the list started, and save finishes the editor and hands its result back. pick
 * turns a date-picker wheel and calls the dialog's listener itself. Day counts are checked against
 * local dates computed here, so the test does not depend on the clock time.
 */
package com.belberix.days;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.belberix.days.core.modul.DaysEvent;
import com.belberix.days.core.service.DaysEventDao;
import com.belberix.days.util.DateUtil;
import com.belberix.days.util.PreferenceStore;
import com.belberix.days.widget.CalendarDatePickerDialog;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import share.daoshu.com.R;

public class MainScreenTest extends AppCase {

	private static final LocalDate TODAY = LocalDate.now();

	private static LocalDate day(long millis) {
		// This takes the local date in the default zone, the same local-midnight day that DateUtil
		// counts in.
		return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** Opens the editor from the list's add button. */
	private static AddOrEditEvent add(DaysList list, String title) {
		click(list, R.id.title_bar_right_btn);
		AddOrEditEvent editor = next(list, AddOrEditEvent.class);
		((EditText) editor.findViewById(R.id.event_title_et)).setText(title);
		return editor;
	}

	/** Saves the editor and hands its result back to the list, as Android does. */
	private static void save(DaysList list, AddOrEditEvent editor) {
		click(editor, R.id.title_bar_right_btn);
		// Save must finish the editor; otherwise there would be no result to hand back.
		assertTrue(editor.isFinishing());
		shadowOf(list).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(),
				shadowOf(editor).getResultIntent());
		idle();
	}

	private static CalendarDatePickerDialog openDatePicker(AddOrEditEvent editor) {
		click(editor, R.id.event_date_rl);
		return (CalendarDatePickerDialog) ShadowDialog.getLatestDialog();
	}

	/** Turns a picker as a user does, so the dialog hears of it. */
	private static void pick(Dialog dialog, int id, int value) {
		NumberPicker picker = (NumberPicker) dialog.findViewById(id);
		// setValue from code does not call the listener, so onValueChange is called directly to
		// make the dialog refill its rows.
		picker.setValue(value);
		((CalendarDatePickerDialog) dialog).onValueChange(picker, 0, value);
	}

	@Test
	public void firstStartShowsSeededEventsPinnedOneAlarmAndUpdateLogOnce() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.belberix.days");
		// The launcher named in the manifest is started, so this is the first screen a user would
		// see.
		DaysList list = (DaysList) Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		idle();

		int since = (int) ChronoUnit.DAYS.between(day(1307203200000L), TODAY);
		LocalDate festival = day(1327248000000L);
		// A yearly event's next date is rolled forward a year at a time until it is today or
		// later.
		while (festival.isBefore(TODAY)) {
			festival = festival.plusYears(1);
		}
		// The festival comes first, then the counting-days event, each with its own day count.
		assertEquals(Arrays.asList("Spring Festival is in |" + ChronoUnit.DAYS.between(TODAY, festival),
				"Since Started counting days |" + since), rows(list));
		assertEquals(View.VISIBLE, list.findViewById(R.id.event_remind_rl).getVisibility());
		assertEquals("Since Started counting days ", text(list, R.id.event_title_tv));
		assertEquals("" + since, text(list, R.id.event_days_tv));

		// Startup schedules one repeating daily alarm whose intent carries the notification
		// action.
		ScheduledAlarm alarm = shadowOf(list.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals("com.belberix.days.action.NOTIFICATION",
				shadowOf(alarm.operation).getSavedIntent().getAction());

		AlertDialog updateLog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(updateLog.isShowing());
		// Confirming the log stores version code 1, so a second start shows no new dialog and the
		// latest one stays the same.
		updateLog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, PreferenceStore.getVersionCode());
		start(DaysList.class);
		assertSame(updateLog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void categoryButtonsFilterTheListAndMoveTheHighlight() {
		DaysList list = start(DaysList.class);
		click(list, R.id.category_memorial_btn);
		// The memorial category holds only the counting-days event, life holds only the festival,
		// and work holds none.
		assertEquals(1, rows(list).size());
		assertTrue(rows(list).get(0).startsWith("Since Started counting days"));
		assertTrue(list.findViewById(R.id.category_memorial_btn).isSelected());
		assertFalse(list.findViewById(R.id.category_all_btn).isSelected());
		click(list, R.id.category_life_btn);
		assertTrue(rows(list).get(0).startsWith("Spring Festival"));
		click(list, R.id.category_work_btn);
		assertEquals(0, rows(list).size());
	}

	@Test
	public void addedEventIsSavedListedPinnedAndTheWidgetsAreTold() {
		DaysList list = start(DaysList.class);
		AddOrEditEvent editor = add(list, "Exam");
		CalendarDatePickerDialog picker = openDatePicker(editor);
		pick(picker, R.id.date_picker_year_np, 2040);
		// Solar rows are 0-based, so row 2 is March, as the check below shows.
		pick(picker, R.id.date_picker_month_np, 2);
		pick(picker, R.id.date_picker_day_np, 15);
		picker.findViewById(R.id.date_picker_ok_btn).performClick();
		assertEquals("2040-03-15", text(editor, R.id.event_date_tv));
		// The new event is pinned, which unpins the seeded event with id 1.
		click(editor, R.id.event_top_rl);
		click(editor, R.id.event_category_rl);
		// Item 1 is Work and item 3 is Yearly, as the texts checked below show.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(editor, R.id.event_repeat_type_rl);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("Work", text(editor, R.id.event_category_tv));
		assertEquals("Yearly", text(editor, R.id.event_repeat_type_tv));
		save(list, editor);
		// The two seeded events hold ids 1 and 2, so the new one gets 3.
		assertEquals(1, DaysEventDao.getById(3).getCategory());
		assertEquals(3, DaysEventDao.getById(3).getRepeatType());

		assertEquals("Exam is in |" + ChronoUnit.DAYS.between(TODAY, LocalDate.of(2040, 3, 15)),
				rows(list).get(0));
		assertEquals("Exam is in ", text(list, R.id.event_title_tv));
		assertEquals(0, DaysEventDao.getById(1).getTop());
		// Saving broadcasts a widget update before any other broadcast.
		assertEquals("com.belberix.days.action.APPWIDGET_UPDATE", shadowOf(RuntimeEnvironment
				.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void emptyTitleIsRefused() {
		DaysList list = start(DaysList.class);
		AddOrEditEvent editor = add(list, "");
		click(editor, R.id.title_bar_right_btn);
		// An empty title keeps the editor open, shows a toast and leaves the query at the two
		// seeded events.
		assertFalse(editor.isFinishing());
		assertEquals("Please enter a title", ShadowToast.getTextOfLatestToast());
		assertEquals(2, DaysEventDao.queryByCategory(-1, 0).size());
	}

	@Test
	public void lunarDateIsPickedShownSavedAsItsSolarDayAndReopened() {
		// The Chinese locale shows the lunar checkbox and Chinese date text. finally sets the
		// default back so later tests read English strings.
		Locale.setDefault(Locale.CHINA);
		try {
			DaysList list = start(DaysList.class);
			AddOrEditEvent editor = add(list, "Birthday");
			CalendarDatePickerDialog picker = openDatePicker(editor);
			((CheckBox) picker.findViewById(R.id.date_picker_lunar_cb)).performClick();
			pick(picker, R.id.date_picker_year_np, 2023);
			pick(picker, R.id.date_picker_month_np, 2); // 2023: 1, 2, leap 2, 3 ...
			pick(picker, R.id.date_picker_day_np, 1);
			picker.findViewById(R.id.date_picker_ok_btn).performClick();
			String lunar = "农历二零二三(癸卯)年闰二月初一";
			assertEquals(lunar, text(editor, R.id.event_date_tv));
			save(list, editor);

			DaysEvent saved = DaysEventDao.getById(3);
			assertEquals(0, saved.getCalendar());
			// toMillis takes a 0-based month, so 2 is March and the stored date is local midnight
			// of 2023-03-22.
			assertEquals(DateUtil.toMillis(2023, 2, 22), saved.getDate());
			((ListView) list.findViewById(R.id.event_list_lv)).performItemClick(null, 0, 0);
			AddOrEditEvent reopened = next(list, AddOrEditEvent.class);
			// Reopening rebuilds the same lunar text from the stored solar date, with the lunar
			// box checked and the leap row, row 2, selected.
			assertEquals(lunar, text(reopened, R.id.event_date_tv));
			picker = openDatePicker(reopened);
			assertTrue(((CheckBox) picker.findViewById(R.id.date_picker_lunar_cb)).isChecked());
			assertEquals(2, ((NumberPicker) picker.findViewById(R.id.date_picker_month_np)).getValue());
		} finally {
			Locale.setDefault(Locale.US);
		}
	}

	@Test
	public void tappedRowOpensFilledInAndSaveUpdatesIt() {
		DaysList list = start(DaysList.class);
		((ListView) list.findViewById(R.id.event_list_lv)).performItemClick(null, 1, 1);
		ActivityController<AddOrEditEvent> controller = Robolectric.buildActivity(
				AddOrEditEvent.class, shadowOf(list).getNextStartedActivity()).setup();
		AddOrEditEvent editor = controller.get();
		EditText title = (EditText) editor.findViewById(R.id.event_title_et);
		assertEquals("Started counting days", title.getText().toString());
		title.setText("Started");
		// Another app comes to the front and the editor comes back; the typed title stays.
		controller.pause().stop().restart().start().resume();
		assertEquals("Started", title.getText().toString());
		save(list, editor);
		assertEquals("Started", DaysEventDao.getById(1).getTitle());
		assertTrue(rows(list).get(1).startsWith("Since Started |"));
	}

	@Test
	public void editorDeleteButtonRemovesTheEvent() {
		DaysList list = start(DaysList.class);
		((ListView) list.findViewById(R.id.event_list_lv)).performItemClick(null, 0, 0);
		AddOrEditEvent editor = next(list, AddOrEditEvent.class);
		click(editor, R.id.event_delete_btn);
		// Deleting row 0 removes event 2 and reports RESULT_OK to the list.
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertNull(DaysEventDao.getById(2));
	}

	@Test
	public void longPressDeleteRemovesTheRowAndThePinnedBar() {
		DaysList list = start(DaysList.class);
		ListView view = (ListView) list.findViewById(R.id.event_list_lv);
		view.getOnItemLongClickListener().onItemLongClick(view, null, 1, 1);
		// Item 1 of the long-press menu deletes the pinned event, so the pinned bar hides and one
		// row is left.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		assertEquals(1, rows(list).size());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.event_remind_rl).getVisibility());
	}

	@Test
	public void aboutDialogOpensFromTheOptionsMenu() {
		DaysList list = start(DaysList.class);
		// Menu item 11 is the one that opens the About dialog.
		shadowOf(list).clickMenuItem(11);
		assertEquals("About Days V1.0",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
