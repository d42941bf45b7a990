/*
 * Runs the app headless under Robolectric and prints its main screen: the title, the pinned event
 * if shown, and each row of the event list. The launcher activity is found through the package
 * manager rather than named. main runs this class through JUnit so the printout comes from a plain
 * java launch.
 */
package com.belberix.days;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import share.daoshu.com.R;

/**
 * The start: Robolectric, the app's host here, creates the Application from the manifest; the
 * launcher activity is then started from its MAIN/LAUNCHER intent, and what the main screen shows
 * is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Prints the trace of every failure and exits with 0 on success or 1 otherwise.
	 */
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// AsyncTask work runs on the calling thread, so the list's data is loaded before anything
		// is printed.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher must be a BaseActivity, or asSubclass throws ClassCastException.
		Class<?> launcher = Class.forName(launch.getComponent().getClassName());
		BaseActivity screen = (BaseActivity) Robolectric
				.buildActivity(launcher.asSubclass(BaseActivity.class), launch).setup().get();
		// Runs main-looper work posted during setup before the views are read.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== " + text(screen, R.id.title_bar_center_tv) + " ==");
		if (screen.findViewById(R.id.event_remind_rl).getVisibility() == View.VISIBLE) {
			System.out.println("Pinned: " + text(screen, R.id.event_title_tv)
					+ text(screen, R.id.event_days_tv) + "  (" + text(screen, R.id.event_end_date_tv) + ")");
		}
		ListView list = (ListView) screen.findViewById(R.id.event_list_lv);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each call passes no convertView, so a fresh row view is built for every position.
			View row = adapter.getView(i, null, list);
			System.out.println("  " + text(row, R.id.event_title_tv) + text(row, R.id.event_days_tv)
					+ text(row, R.id.event_days_text_tv));
		}
	}

	/**
	 * parent must be a View or a BaseActivity; any other type fails the cast.
	 */
	private static CharSequence text(Object parent, int id) {
		View view = parent instanceof View ? ((View) parent).findViewById(id)
				: ((BaseActivity) parent).findViewById(id);
		return ((TextView) view).getText();
	}
}
