package com.belberix.days;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class ReminderTimeListener implements TimePickerDialog.OnTimeSetListener {

    private SettingReminderActivity activity;

    ReminderTimeListener(SettingReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Pads hour and minute to two digits, for example 7 and 5 become "07:05". This is the form
        // saved and later split by parseHourMinute.
        activity.time = (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":"
                + (minute < 10 ? "0" + minute : minute);
        activity.timeText.setText(activity.time);
    }

}
