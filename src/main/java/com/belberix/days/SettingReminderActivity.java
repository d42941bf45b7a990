/*
 * Reminder settings screen: onCreate loads the alarm time, ringtone title and URI, vibrate flag
 * and pre-reminder days from PreferenceStore into fields, and the rows and dialogs edit those
 * fields in memory. Time and pre-reminder days change through dialogs 0 and 1, whose listeners get
 * this activity and write back into its package-private fields; the ringtone changes through the
 * system picker result and vibrate through the checkbox. Only the save button writes time,
 * ringtone and vibrate back and reschedules the daily alarm, while the back button leaves without
 * writing them.
 */
package com.belberix.days;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belberix.days.util.AppUtils;
import com.belberix.days.util.DateUtil;
import com.belberix.days.util.PreferenceStore;
import share.daoshu.com.R;

/**
 * 对应的Layout是setting_reminder_activity.xml
 */
public class SettingReminderActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private Button backButton;

    private TextView titleText;

    private Button saveButton;

    private RelativeLayout timeRow;

    /**
     * Package-private with time so ReminderTimeListener can set the "HH:mm" text and show it here.
     */
    TextView timeText;

    private RelativeLayout ringRow;

    private TextView ringText;

    private RelativeLayout vibrateRow;

    private CheckBox vibrateBox;

    private RelativeLayout preReminderRow;

    /**
     * Package-private, like preReminderDays, for the pre-reminder listener that is given this
     * activity.
     */
    TextView preReminderText;

    private String ringtoneTitle;

    private String ringtoneUri;

    private boolean vibrate;

    /**
     * Alarm time as "HH:mm", for example "07:05"; parseHourMinute splits it both for the picker
     * and for scheduling.
     */
    String time;

    /**
     * Number of days ahead; dialog 1 checks row preReminderDays - 1.
     */
    int preReminderDays;

    /**
     * 设置铃声后的回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode 1 is the ringtone picker started in onClick; other results and cancelled
        // picks leave the current choice untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Uri pickedUri = null;
            try {
                pickedUri = (Uri) data
                        .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                // A null picked URI is kept as the silent title with an empty URI string.
                if (pickedUri == null) {
                    ringtoneTitle = getString(R.string.setting_reminder_silent);
                    ringtoneUri = "";
                } else {
                    ringtoneTitle = RingtoneManager.getRingtone(this, pickedUri).getTitle(this);
                    ringtoneUri = pickedUri.toString();
                }
            } catch (Exception e) {
                ringtoneTitle = getString(R.string.setting_reminder_silent);
                ringtoneUri = "";
            }
            ringText.setText(ringtoneTitle);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps vibrate in step with the checkbox, including changes made through setChecked.
        this.vibrate = isChecked;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_bar_left_btn:
                finish();
                break;
            case R.id.title_bar_right_btn:
                // Settings are written first, then the same time string is split into hour and
                // minute for scheduleDailyAlarm, for example "21:30" gives 21 and 30.
                PreferenceStore.setAlarmRingtoneTime(time);
                PreferenceStore.setNotificationRingtoneName(ringtoneTitle);
                PreferenceStore.setNotificationRingtoneUri(ringtoneUri);
                PreferenceStore.setNotificationVibrate(vibrate);
                int[] ints = DateUtil.parseHourMinute(time);
                AppUtils.scheduleDailyAlarm(this, ints[0], ints[1]);
                finish();
                break;
            case R.id.setting_reminder_time_rl:
                showDialog(0);
                break;
            case R.id.setting_reminder_ring_rl:
                // Opens the system ringtone picker for the ringtone type with a default entry,
                // starting on the default ringtone URI rather than the saved one; the choice
                // returns to onActivityResult with code 1.
                intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);

                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
                        getString(R.string.select_ringtone_title));

                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                        RingtoneManager.TYPE_RINGTONE);

                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));

                startActivityForResult(intent, 1);
                break;
            case R.id.setting_reminder_vibrate_rl:
                // Toggling the box fires onCheckedChanged, which updates vibrate, so the row and
                // the box stay in step.
                this.vibrateBox.setChecked(!vibrate);
                break;
            case R.id.setting_pre_reminder_day_rl:
                showDialog(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_reminder_activity);
        this.backButton = (Button) this.findViewById(R.id.title_bar_left_btn);
        this.titleText = (TextView) this.findViewById(R.id.title_bar_center_tv);
        this.saveButton = (Button) this.findViewById(R.id.title_bar_right_btn);

        this.timeRow = (RelativeLayout) this.findViewById(R.id.setting_reminder_time_rl);
        this.timeText = (TextView) this.findViewById(R.id.setting_reminder_time_tv);
        this.ringRow = (RelativeLayout) this.findViewById(R.id.setting_reminder_ring_rl);
        this.ringText = (TextView) this.findViewById(R.id.setting_reminder_ring_tv);
        this.vibrateRow = (RelativeLayout) this.findViewById(R.id.setting_reminder_vibrate_rl);
        this.vibrateBox = (CheckBox) this.findViewById(R.id.setting_reminder_vibrate_cb);
        this.preReminderRow = (RelativeLayout) this.findViewById(R.id.setting_pre_reminder_day_rl);
        this.preReminderText = (TextView) this.findViewById(R.id.setting_pre_reminder_day_tv);

        this.backButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.timeRow.setOnClickListener(this);
        this.ringRow.setOnClickListener(this);
        this.vibrateRow.setOnClickListener(this);
        this.vibrateBox.setOnCheckedChangeListener(this);
        this.preReminderRow.setOnClickListener(this);

        this.backButton.setText(R.string.back_txt);
        this.titleText.setText(R.string.setting_reminder_text);
        saveButton.setText(R.string.save_txt);
        // Fields are loaded before the views are filled, and the setChecked call below already
        // goes through the listener registered above.
        this.time = PreferenceStore.getAlarmRingtoneTime();
        this.ringtoneTitle = PreferenceStore.getNotificationRingtoneName();
        this.ringtoneUri = PreferenceStore.getNotificationRingtoneUri();
        this.vibrate = PreferenceStore.isNotificationVibrate();
        this.preReminderDays = PreferenceStore.getNotificationPreReminderDay();

        this.timeText.setText(time);
        this.ringText.setText(ringtoneTitle);
        this.vibrateBox.setChecked(vibrate);
        // Shows the count followed by the days text, for example 3 gives "3" and then that string.
        this.preReminderText.setText(preReminderDays + "" + getText(R.string.days_text));

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                // The picker opens at the hour and minute held in time, in 24-hour mode.
                int[] ints = DateUtil.parseHourMinute(time);
                dialog = new TimePickerDialog(this, new ReminderTimeListener(this), ints[0],
                        ints[1], true);
                break;
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The checked row is days minus one, so 1 day is row 0 and 3 days is row 2; this
                // matches only if pre_alarm_day lists the counts from 1 in order.
                builder.setSingleChoiceItems(R.array.pre_alarm_day, preReminderDays - 1,
                        new ReminderDaysListener(this));
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }
}
