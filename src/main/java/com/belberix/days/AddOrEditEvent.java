/*
 * Form screen that creates a new event or edits the event passed in the intent. onCreate binds the
 * views and sends every click to onClick. onStart fills the form from the passed event once. The
 * date, category and repeat rows open managed dialogs whose callbacks write back into the shared
 * fields dateMillis, solarCalendar, categoryIndex and repeatIndex. Saving copies those fields and
 * the edit boxes into a fresh DaysEvent for SaveEventTask, and deleting runs DeleteEventTask; an
 * eventId above zero marks edit mode.
 */
package com.belberix.days;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belberix.days.core.modul.DaysEvent;
import com.belberix.days.util.AppUtils;
import com.belberix.days.util.CalendarConverter;
import com.belberix.days.util.DateUtil;
import com.belberix.days.util.ToastUtils;
import com.belberix.days.widget.CalendarDatePickerDialog;
import com.belberix.days.widget.OnDateSetListener;

import java.util.Calendar;

import share.daoshu.com.R;

/**
 * 添加或编辑事件
 * 
 */
public class AddOrEditEvent extends BaseActivity implements View.OnClickListener,
		OnDateSetListener {

	/**
	 * 标题
	 */
	private int titleRes = R.string.add_txt;

	private String title = "";
	/**
	 * 日历类型
	 */
	private boolean chineseCalendar = true;
	/**
	 * True stores the event with calendar type 1 and false with 0; it also picks how the date row
	 * is printed and whether the picker opens in lunar mode. The flag just above it is cleared in
	 * onStart when the system language isn't zh.
	 */
	private boolean solarCalendar = true;

	/**
	 * 日期
	 */
	private long dateMillis = Calendar.getInstance().getTimeInMillis();
	/**
	 * 分类
	 */
	int categoryIndex = 2;

	/**
	 * Replaced in onStart by R.array.category, which categoryIndex indexes, so the default 2 and
	 * any stored category must fall inside that array.
	 */
	String[] categoryNames = new String[3];

	/**
	 * 置顶
	 */
	boolean wasTop = false;
	/**
	 * wasTop is the pinned state last loaded or saved. topChanged records on each save whether
	 * pinning differs from it, or for a new event whether it is pinned at all.
	 */
	boolean topChanged = false;

	/**
	 * 重复
	 */
	int repeatIndex = 0;
	/**
	 * Replaced in onStart by R.array.repeat_type and indexed by repeatIndex, so repeatIndex must
	 * fall inside it.
	 */
	String[] repeatNames = new String[4];

	/**
	 * 备注
	 */
	private String memo;

	/**
	 * 表单已填
	 */
	private boolean filled;

	private Button backButton, saveButton, deleteButton;

	private EditText titleEdit, memoEdit;

	private RelativeLayout dateLayout, categoryLayout, topLayout, repeatLayout;

	private TextView titleText, dateText;

	TextView categoryText, repeatText;

	private CheckBox topCheckBox;

	/**
	 * Zero, the default, means a new event; onStart copies the id of a passed event, and a value
	 * above zero switches save and delete to edit mode.
	 */
	int eventId;

	@Override
	public final void onDateSet(int year, int month, int day, boolean isLunar) {
		// A lunar pick is first converted to solar fields, so dateMillis always holds a solar
		// date.
		this.solarCalendar = !isLunar;
		if (isLunar) {
			int[] dateTime = CalendarConverter.lunarToSolar(year, month, day);
			year = dateTime[0];
			month = dateTime[1];
			day = dateTime[2];
		}
		// The picker's month is 1-based, which is why it is lowered by one here and raised by one
		// when the dialog opens; picking 5 March gives toMillis(year, 2, 5).
		this.dateMillis = DateUtil.toMillis(year, month - 1, day);
		if (isLunar) {
			// The fields here are already solar after the conversion above, and they are turned
			// back into lunar text only for display.
			dateText.setText(CalendarConverter.solarToLunarString(year, month, day));
		} else {
			dateText.setText(DateUtil.formatDate(dateMillis));
		}
	}

	@Override
	public void onClick(View v) {
		DaysEvent daysEvent;
		switch (v.getId()) {
		case R.id.title_bar_left_btn:
			finish();
			break;
		case R.id.title_bar_right_btn:
			this.title = titleEdit.getText().toString();

			// Only an exactly empty title is refused: the toast shows and nothing is built or
			// saved.
			if (this.title.equals("")) {
				ToastUtils.showToast(R.string.tips_event_title_empty);
				break;
			}
			daysEvent = new DaysEvent();
			daysEvent.setId(eventId);
			daysEvent.setTitle(title);
			daysEvent.setDate(dateMillis);
			daysEvent.setCategory(categoryIndex);
			boolean nowTop = topCheckBox.isChecked();
			// When editing, compare against the state the event had; a new event counts as changed
			// only if it is pinned.
			if (eventId > 0) {// 编辑
				topChanged = wasTop != nowTop;
			} else {// 新增
				topChanged = nowTop;
			}
			// Calendar type 1 means solar and 0 means lunar, matching how onStart reads it back.
			daysEvent.setCalendar(solarCalendar ? 1 : 0);
			// Updating wasTop makes a second save from the same screen compare against this save
			// rather than the loaded state.
			wasTop = nowTop;
			daysEvent
					.setTop(wasTop ? 1 : 0);
			daysEvent.setRepeatType(repeatIndex);
			this.memo = memoEdit.getText().toString();
			daysEvent.setMemo(this.memo);
			new SaveEventTask(this).execute(daysEvent);
			break;
		case R.id.event_date_rl:
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.event_category_rl:
			showDialog(CATEGORY_DIALOG_ID);
			break;
		case R.id.event_top_rl:
			// Tapping anywhere on the row flips the checkbox, so the row and the box stay in step.
			topCheckBox.setChecked(!topCheckBox.isChecked());
			break;
		case R.id.event_repeat_type_rl:
			showDialog(REPEAT_TYPE_DIALOG_ID);
			break;
		case R.id.event_delete_btn:
			new DeleteEventTask(this).execute();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_or_edit_event);
		this.backButton = (Button) findViewById(R.id.title_bar_left_btn);
		this.titleText = (TextView) findViewById(R.id.title_bar_center_tv);
		this.saveButton = (Button) findViewById(R.id.title_bar_right_btn);

		this.titleEdit = (EditText) findViewById(R.id.event_title_et);
		this.dateLayout = (RelativeLayout) findViewById(R.id.event_date_rl);
		this.dateText = (TextView) findViewById(R.id.event_date_tv);
		this.categoryLayout = (RelativeLayout) findViewById(R.id.event_category_rl);
		this.categoryText = (TextView) findViewById(R.id.event_category_tv);
		this.topLayout = (RelativeLayout) findViewById(R.id.event_top_rl);
		this.topCheckBox = (CheckBox) findViewById(R.id.event_top_cb);
		this.repeatLayout = (RelativeLayout) findViewById(R.id.event_repeat_type_rl);
		this.repeatText = (TextView) findViewById(R.id.event_repeat_type_tv);
		this.memoEdit = (EditText) findViewById(R.id.event_memo_et);
		this.deleteButton = (Button) findViewById(R.id.event_delete_btn);

		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		categoryLayout.setOnClickListener(this);
		topLayout.setOnClickListener(this);
		repeatLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

	}
	

	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	final static int DATE_DIALOG_ID = 1;
	final static int CATEGORY_DIALOG_ID = 2;
	final static int REPEAT_TYPE_DIALOG_ID = 3;

	/**
	 * As a managed dialog, each one is built on the first showDialog for its id and reused
	 * afterwards, so the starting date, category and repeat choice come from the first opening.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		int[] dateTime = null;
		
		AlertDialog.Builder builder;
		switch (id) {
		case DATE_DIALOG_ID:
			dateTime = DateUtil.toDateFields(dateMillis);
			// The fifth argument opens the picker in lunar mode when the event isn't solar, and
			// this screen receives the pick through onDateSet.
			dialog = new CalendarDatePickerDialog(this, dateTime[0],
					dateTime[1] + 1, dateTime[2], !solarCalendar,
					chineseCalendar, this);
			dialog.setTitle(R.string.add_event_date);
			break;
		case CATEGORY_DIALOG_ID:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.add_event_category);
			// The current categoryIndex is preselected; the listener gets the screen so it can
			// store the new choice.
			builder.setSingleChoiceItems(R.array.category, categoryIndex,
					new CategoryChoiceListener(this));
			dialog = builder.create();
			break;
		case REPEAT_TYPE_DIALOG_ID:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.add_event_repeat);
			builder.setSingleChoiceItems(R.array.repeat_type, repeatIndex,
					new RepeatChoiceListener(this));
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	
	/**
	 * Fills the form from the intent on the first start only; when the screen comes back to the
	 * front, the unsaved edits stay.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (filled)
			return;
		filled = true;
		Intent intent = this.getIntent();
		Resources res = getResources();
		DaysEvent daysEvent = (DaysEvent) intent
				.getParcelableExtra("two_component_pass_data_parcelable");
		if (daysEvent != null) {
			titleRes = R.string.edit_txt;
			eventId = daysEvent.getId();
			title = daysEvent.getTitle();
			// Calendar type 1 means solar; any other value is shown and saved as lunar.
			solarCalendar = daysEvent.getCalendar() == 1;
			dateMillis = daysEvent.getDate();
			categoryIndex = daysEvent.getCategory();
			wasTop = daysEvent.getTop() == 1;
			repeatIndex = daysEvent.getRepeatType();
			memo = daysEvent.getMemo();
		}
		categoryNames = res.getStringArray(R.array.category);
		repeatNames = res.getStringArray(R.array.repeat_type);
		backButton.setText(R.string.back_txt);
		titleText.setText(titleRes);
		saveButton.setText(R.string.save_txt);

		titleEdit.setText(title);
		String language = AppUtils.getSystemLanguage();
		Log.d("AddNewEvent", "Language:" + language);
		// Any system language other than zh turns off chineseCalendar, which is then passed to the
		// date dialog.
		if (!language.equals("zh")) {
			chineseCalendar = false;
		}

		String solarDate = DateUtil.formatDate(dateMillis);
		String date = solarDate;
		// A lunar event's stored solar millis are shown as lunar text.
		if (!solarCalendar) {
			date = CalendarConverter.lunarStringFromMillis(dateMillis);
		}

		dateText.setText(date);
		categoryText.setText(categoryNames[categoryIndex]);
		topCheckBox.setChecked(wasTop);
		repeatText.setText(repeatNames[repeatIndex]);
		memoEdit.setText(memo);
		// Delete is offered only when editing an existing event.
		if (eventId > 0)
			deleteButton.setVisibility(View.VISIBLE);
	}

	

}
