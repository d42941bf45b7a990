/*
 * Main screen listing events, with a reminder bar for the top event and four buttons that filter
 * by category. loadEvents starts one background task for the top event and one for the list, and
 * the static helpers showTopEvent and showEvents take the screen and render its topEvent and
 * events fields. Tapping an item opens AddOrEditEvent with that event, a long press opens edit or
 * delete options, and the title buttons open settings or a blank form. Returning with RESULT_OK
 * reloads the data and broadcasts a widget update.
 */
package com.belberix.days;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belberix.days.core.modul.DaysEvent;
import com.belberix.days.util.AppUtils;
import com.belberix.days.util.PreferenceStore;

import java.util.List;

import share.daoshu.com.R;

import lib.sim.core.boot.ActivityBootstrap;

/**
 * 事件列表
 * 
 */
public class DaysList extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private Button settingButton, addButton, allButton, memorialButton,
			workButton, lifeButton;

	private TextView titleText;

	/**
	 * Views inside the reminder bar, filled by showTopEvent.
	 */
	TextView eventTitleText, endDateText, daysText;

	private View selectedCategoryView;
	RelativeLayout reminderLayout;
	ListView eventList;

	List<DaysEvent> events;
	DaysAdapter adapter;

	/**
	 * Used by showEvents to refresh an adapter that already exists.
	 */
	RefreshHandler handler = new RefreshHandler(this);

	/**
	 * -1 means all categories, and 0, 1 and 2 are the memorial, work and life buttons; it is kept
	 * so reloads after another screen returns use the current filter.
	 */
	int category = -1;
	/**
	 * Stores the long-pressed row before options dialog 2 opens.
	 */
	int selectedPosition;

	DaysEvent topEvent;

	/**
	 * 加载数据
	 * 
	 * @param category
	 *            分类
	 */
	final void loadEvents(int category) {
		// Two separate tasks; the shown code sets no order between their results.
		new LoadTopEventTask(this).execute();
		new LoadEventsTask(this).execute(category);
	}

	/**
	 * 通知更新小部件
	 */
	final void notifyWidgetUpdate() {
		// Both widget providers listen for this action.
		Intent intent = new Intent("com.belberix.days.action.APPWIDGET_UPDATE");
		sendBroadcast(intent);
	}

	/**
	 * 显示提醒事件，没有时隐藏提醒栏
	 */
	static void showTopEvent(DaysList list) {
		DaysEvent event = list.topEvent;
		if (event == null) {
			// INVISIBLE rather than GONE keeps the bar's space in the layout when there is no top
			// event.
			if (list.reminderLayout.getVisibility() != View.INVISIBLE) {
				list.reminderLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			if (list.reminderLayout.getVisibility() != View.VISIBLE) {
				list.reminderLayout.setVisibility(View.VISIBLE);
			}
			// getFlag gives a string resource id that is used as the format, with the title as its
			// argument.
			list.eventTitleText.setText(list.getString(event.getFlag(),
					event.getTitle()));
			list.endDateText.setText(list.getString(R.string.end_date_text,
					event.getTag()));
			list.daysText.setText("" + event.getRemaining());
		}
	}

	/**
	 * 显示事件列表，已有适配器时通知刷新
	 */
	static void showEvents(DaysList list) {
		// The first load creates the adapter over events and sets it on the list; later loads send
		// message 1 to the handler instead of replacing the adapter.
		if (list.adapter == null) {
			list.adapter = new DaysAdapter(list, list.events);
			list.eventList.setAdapter(list.adapter);
		} else {
			list.handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the add or edit form, and its result carries refresh_remind: true
		// reloads the reminder bar too, while false reloads only the list.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data.getBooleanExtra("refresh_remind", false)) {
				loadEvents(category);
			} else {
				new LoadEventsTask(this).execute(category);
			}
			notifyWidgetUpdate();
		}
		// Request code 2 is settings, and both the reminder bar and the list are reloaded.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			loadEvents(category);
			notifyWidgetUpdate();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.title_bar_left_btn:
			startActivityWithCode(SettingActivity.class, 2);
			break;
		case R.id.title_bar_right_btn:
			startActivityWithCode(AddOrEditEvent.class, 1);
			break;
		case R.id.category_all_btn:
			category = -1;
			break;
		case R.id.category_memorial_btn:
			category = 0;
			break;
		case R.id.category_work_btn:
			category = 1;
			break;
		case R.id.category_life_btn:
			category = 2;
			break;
		}
		// Only the four category buttons reload; the title buttons were fully handled in the
		// switch.
		if (viewId == R.id.category_all_btn
				|| viewId == R.id.category_memorial_btn
				|| viewId == R.id.category_work_btn
				|| viewId == R.id.category_life_btn) {
			new LoadEventsTask(this).execute(category);
			// Selection moves only when a different button is pressed, but the list is reloaded
			// either way.
			if (v != selectedCategoryView) {
				v.setSelected(true);
				selectedCategoryView.setSelected(false);
				selectedCategoryView = v;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityBootstrap.attach(this);
		AppUtils.applyLanguage();
		setContentView(R.layout.main);
		this.settingButton = (Button) findViewById(R.id.title_bar_left_btn);
		this.titleText = (TextView) findViewById(R.id.title_bar_center_tv);
		this.addButton = (Button) findViewById(R.id.title_bar_right_btn);
		this.reminderLayout = (RelativeLayout) findViewById(R.id.event_remind_rl);
		this.allButton = (Button) findViewById(R.id.category_all_btn);
		this.memorialButton = (Button) findViewById(R.id.category_memorial_btn);
		this.workButton = (Button) findViewById(R.id.category_work_btn);
		this.lifeButton = (Button) findViewById(R.id.category_life_btn);
		this.eventTitleText = (TextView) findViewById(R.id.event_title_tv);
		this.endDateText = (TextView) findViewById(R.id.event_end_date_tv);
		this.daysText = (TextView) findViewById(R.id.event_days_tv);
		this.eventList = (ListView) findViewById(R.id.event_list_lv);

		settingButton.setBackgroundResource(R.drawable.title_setting_btn);
		titleText.setText(R.string.app_name);
		addButton.setBackgroundResource(R.drawable.title_add_btn);
		allButton.setSelected(true);
		selectedCategoryView = allButton;

		settingButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
		memorialButton.setOnClickListener(this);
		workButton.setOnClickListener(this);
		lifeButton.setOnClickListener(this);
		eventList.setOnItemClickListener(this);
		eventList.setOnItemLongClickListener(this);

		// -1 loads all categories, matching the All button selected just above.
		loadEvents(-1);

		int currentVersionCode = AppUtils.getVersionCode();
		int oldVersionCode = PreferenceStore.getVersionCode();
		
		// Shows the update log when the installed version code is above the stored one, for
		// example 12 over 11; that dialog can't be cancelled, so only its OK button closes it.
		if (currentVersionCode > oldVersionCode) {
			showDialog(3);
		}
	}

	/**
	 * Ids 1 to 3 are the about box, the edit or delete options for the long-pressed row, and the
	 * update log; other ids go to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder;
		CharSequence[] items;
		switch (id) {
		case 1:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon);
			builder.setTitle(getString(R.string.menu_about_text) + " "
					+ getString(R.string.app_name) + " "
					+ AppUtils.getVersionName());
			builder.setMessage(R.string.about_text);
			builder.setPositiveButton(R.string.ok_text,
					new DismissClickListener(this));
			dialog = builder.create();
			break;
		case 2:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name);
			items = new String[] { (String) getText(R.string.edit_txt),
					(String) getText(R.string.delete_txt) };
			builder.setItems(items, new EventOptionsListener(this));
			dialog = builder.create();
			break;
		case 3:
			builder = new AlertDialog.Builder(this);			
			builder.setTitle(getString(R.string.app_name) + " " + AppUtils.getVersionName());
			builder.setCancelable(false);
			builder.setMessage(R.string.update_log);
			builder.setPositiveButton(R.string.ok_text, new UpdateLogClickListener(this));
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 11 is matched in onOptionsItemSelected to open the about dialog.
		menu.add(0, 11, 0, R.string.menu_about_text).setIcon(
				R.drawable.menu_about);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The clicked position is used directly as an index into events.
		startActivityWithData(AddOrEditEvent.class,
				events.get(position));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		selectedPosition = position;
		showDialog(2);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
		case 11:
			showDialog(1);
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}
}
