package com.belberix.days;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belberix.days.core.db.DatabaseHelper;
import com.belberix.days.util.BackupUtils;
import com.belberix.days.util.PreferenceStore;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import share.daoshu.com.R;

/**
 * Runs the app on Robolectric as it starts on a device. Each test gets a new Application, but the
 * sandbox keeps the app's static singletons, so they are reset after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	@Before
	public void runTasksInline() {
		// AsyncTasks run on the calling thread, so a test sees their results after idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void resetSingletons() throws Exception {
		// Closed before the helper is dropped, so no open handle carries over into the next test.
		DaysApplication.database.close();
		Field helper = DatabaseHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		// The static helper is set to null, so the next test does not get this one's.
		helper.set(null, null);
		Field prefs = PreferenceStore.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		((SharedPreferences) prefs.get(null)).edit().clear().commit();
		File[] backups = new File(BackupUtils.backupPath).listFiles();
		// listFiles returns null when the folder is missing.
		for (int i = 0; backups != null && i < backups.length; i++) {
			backups[i].delete();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs what the click posted before the test goes on.
		idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T start(Class<T> type) {
		// setup() runs create, start and resume, then idle() runs the posted work.
		T activity = Robolectric.buildActivity(type).setup().get();
		idle();
		return activity;
	}

	/** Starts the activity that the given one started last, with its intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each call reads the next one.
		T activity = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity())
				.setup().get();
		idle();
		return activity;
	}

	/** Each row of the main list as its title text, days and days text. */
	static List<String> rows(DaysList list) {
		ListView view = (ListView) list.findViewById(R.id.event_list_lv);
		ListAdapter adapter = view.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The row view is built fresh, not reused.
			android.view.View row = adapter.getView(i, null, view);
			rows.add(((TextView) row.findViewById(R.id.event_title_tv)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.event_days_tv)).getText());
		}
		return rows;
	}
}
