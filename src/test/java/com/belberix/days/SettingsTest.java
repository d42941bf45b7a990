/*
 * Drives the settings screens under Robolectric and checks what each choice leaves behind: backup
 * files under BackupUtils.backupPath, stored preferences, dialogs, toasts, started intents and the
 * scheduled alarm. Tests reach settings either straight from start or from DaysList through open,
 * and leave passes the settings result back to the list so the list reloads. The dialog helpers
 * act on the latest AlertDialog, so each must follow the click that opened it.
 */
package com.belberix.days;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;

import com.belberix.days.core.modul.DaysEvent;
import com.belberix.days.core.service.DaysEventDao;
import com.belberix.days.util.BackupUtils;
import com.belberix.days.util.DateUtil;
import com.belberix.days.util.PreferenceStore;

import java.io.File;
import java.util.Calendar;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import share.daoshu.com.R;

public class SettingsTest extends AppCase {

	/**
	 * The list's left title-bar button opens settings; next expects SettingActivity as the
	 * activity it started.
	 */
	private static SettingActivity open(DaysList list) {
		click(list, R.id.title_bar_left_btn);
		return next(list, SettingActivity.class);
	}

	/** Leaves settings with its back button and hands the result back to the list. */
	private static void leave(DaysList list, SettingActivity settings) {
		click(settings, R.id.title_bar_left_btn);
		// Hands the list the settings intent and result code with no data, then idles so the
		// list's result handling and reload have run before the caller reads rows.
		shadowOf(list).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
		idle();
	}

	/**
	 * Always the most recently shown dialog, so press and choose work on whatever the last click
	 * opened.
	 */
	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	private static void choose(int item) {
		shadowOf(dialog()).clickOnItem(item);
		idle();
	}

	/**
	 * The backup row only asks for confirmation; the positive button starts the backup.
	 */
	private static void backUp(SettingActivity settings) {
		click(settings, R.id.setting_backup_rl);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void backupZipsTheAppDataIntoTheBackupFolder() throws Exception {
		// Without a mounted card the backup only toasts "No SD card available", as the no-card
		// test shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backUp(open(start(DaysList.class)));
		assertEquals("Backup done", ShadowToast.getTextOfLatestToast());
		String[] names = new File(BackupUtils.backupPath).list();
		assertEquals(1, names.length);
		try (ZipFile zip = new ZipFile(BackupUtils.backupPath + names[0])) {
			// The zip keeps paths relative to the app's data folder, so the database appears as
			// databases/DaysMatter.
			assertNotNull(zip.getEntry("databases/DaysMatter"));
		}
	}

	@Test
	public void restoreBringsBackTheEventsOfTheBackup() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DaysList list = start(DaysList.class);
		SettingActivity settings = open(list);
		backUp(settings);
		DaysEvent later = new DaysEvent();
		later.setTitle("Later");
		later.setDate(DateUtil.now());
		DaysEventDao.insert(later);
		click(list, R.id.category_all_btn);
		// Three rows: the two events there at backup time plus Later, which the category click
		// brings into view.
		assertEquals(3, rows(list).size());

		click(settings, R.id.setting_recovery_rl);
		// Item 0 of the restore chooser is the backup written above, the only one in the folder.
		choose(0);
		assertEquals("Restore done", ShadowToast.getTextOfLatestToast());
		// The restored data shows only after the list reloads, so the row count is read after
		// leave.
		leave(list, settings);
		assertEquals(2, rows(list).size());
		assertFalse(rows(list).get(0).contains("Later"));
	}

	@Test
	public void backupAndRestoreSayWhenThereIsNoCardOrNoBackup() {
		SettingActivity settings = start(SettingActivity.class);
		click(settings, R.id.setting_recovery_rl);
		assertEquals("No backup found", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		backUp(settings);
		assertEquals("No SD card available", ShadowToast.getTextOfLatestToast());
		// A failed backup leaves the backup folder empty.
		assertEquals(0, new File(BackupUtils.backupPath).list().length);
	}

	@Test
	public void deleteBackupsRemovesOnlyTheCheckedOnes() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(BackupUtils.backupPath).mkdirs();
		new File(BackupUtils.backupPath + "backup_2020-01-01-10.kbf").createNewFile();
		new File(BackupUtils.backupPath + "backup_2021-01-01-10.kbf").createNewFile();
		SettingActivity settings = start(SettingActivity.class);
		click(settings, R.id.setting_delete_rl);
		// The chooser lists the newer backup first, so item 0 is the 2021 file and only it is
		// checked and deleted.
		assertEquals("backup_2021-01-01-10.kbf", shadowOf(dialog()).getItems()[0]);
		choose(0);
		press(AlertDialog.BUTTON_POSITIVE);
		assertArrayEquals(new String[] { "backup_2020-01-01-10.kbf" },
				new File(BackupUtils.backupPath).list());
	}

	@Test
	public void smartSortIsStoredAndTheListReloadsWhenSettingsClose() {
		DaysEvent exam = new DaysEvent();
		exam.setTitle("Exam");
		// Month 0 is January here, as in DateUtil.toMillis elsewhere; an exam in 2040 is the first
		// row under the default sort but drops below Spring Festival once smart sort is picked.
		exam.setDate(DateUtil.toMillis(2040, 0, 1));
		DaysEventDao.insert(exam);
		DaysList list = start(DaysList.class);
		// Each row is read up to its first "|", which leaves the title and the "is in" wording.
		assertEquals("Exam is in ", rows(list).get(0).split("\\|")[0]);
		SettingActivity settings = open(list);
		click(settings, R.id.setting_sort_rl);
		choose(1);
		assertEquals(1, PreferenceStore.getSortBy());
		assertEquals("Smart", text(settings, R.id.setting_sort_tip_tv));
		leave(list, settings);
		assertEquals("Spring Festival is in ", rows(list).get(0).split("\\|")[0]);
	}

	@Test
	public void languageIsStoredAndAppliedToTheNextMainScreen() {
		SettingActivity settings = start(SettingActivity.class);
		click(settings, R.id.setting_language_rl);
		// Item 2 stores zh_CN; the language takes effect on the next DaysList started, whose title
		// bar reads 日子.
		choose(2);
		assertEquals("zh_CN", PreferenceStore.getLanguageText());
		assertEquals("简体中文", text(settings, R.id.setting_language_tv));
		assertEquals("日子", text(start(DaysList.class), R.id.title_bar_center_tv));
	}

	@Test
	public void updateLogFeedbackAndShare() {
		SettingActivity settings = start(SettingActivity.class);
		click(settings, R.id.setting_update_log_rl);
		assertEquals(settings.getString(R.string.update_log), shadowOf(dialog()).getMessage());
		click(settings, R.id.setting_feedback_rl);
		// Feedback and share go through a chooser, so the real intent is the EXTRA_INTENT of the
		// started one.
		Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		click(settings, R.id.setting_share_rl);
		Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertNotNull(share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void reminderSettingsSaveAndRescheduleWhileBackDropsTheEdits() {
		// A named ringtone is stored first, so picking silent visibly clears the URI to "" and the
		// name to "Silent".
		PreferenceStore.setNotificationRingtoneName("Chime");
		PreferenceStore.setNotificationRingtoneUri("content://media/internal/audio/media/7");
		SettingActivity settings = start(SettingActivity.class);
		click(settings, R.id.setting_reminder_rl);
		SettingReminderActivity reminder = next(settings, SettingReminderActivity.class);
		click(reminder, R.id.setting_reminder_time_rl);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(7, 5);
		time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("07:05", text(reminder, R.id.setting_reminder_time_tv));
		click(reminder, R.id.setting_reminder_ring_rl);
		Intent picker = shadowOf(reminder).getNextStartedActivity();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		// Silent is picked: the picker hands back no ringtone.
		shadowOf(reminder).receiveResult(picker, -1,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, (Uri) null));
		// A null picked URI counts as silent.
		assertEquals("Silent", text(reminder, R.id.setting_reminder_ring_tv));
		// One click turns vibration off, which is what gets saved below.
		click(reminder, R.id.setting_reminder_vibrate_rl);
		click(reminder, R.id.setting_pre_reminder_day_rl);
		choose(2);
		// Item 2 of the pre-reminder list is three days.
		assertEquals("3 days", text(reminder, R.id.setting_pre_reminder_day_tv));
		// The right title-bar button saves every edit at once and schedules the daily alarm.
		click(reminder, R.id.title_bar_right_btn);

		assertEquals("07:05", PreferenceStore.getAlarmRingtoneTime());
		assertEquals("", PreferenceStore.getNotificationRingtoneUri());
		assertEquals("Silent", PreferenceStore.getNotificationRingtoneName());
		assertFalse(PreferenceStore.isNotificationVibrate());
		assertEquals(3, PreferenceStore.getNotificationPreReminderDay());
		Calendar at = Calendar.getInstance();
		// The alarm is checked in local time, at 07:05 as set in the time picker.
		at.setTimeInMillis(shadowOf(settings.getSystemService(AlarmManager.class))
				.getNextScheduledAlarm().getTriggerAtMs());
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, at.get(Calendar.MINUTE));

		reminder = next(settings, SettingReminderActivity.class);
		click(reminder, R.id.setting_reminder_vibrate_rl);
		click(reminder, R.id.title_bar_left_btn);
		// The back button leaves without saving, so the vibration toggle of this second visit is
		// lost and the stored value stays off.
		assertFalse(PreferenceStore.isNotificationVibrate());
	}
}
