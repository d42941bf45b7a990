/*
 * After the device boots, reads the stored reminder time, splits it into hour and minute and
 * schedules the daily alarm with it, the same steps DaysApplication runs on the first start.
 */
package com.belberix.days;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belberix.days.util.AppUtils;
import com.belberix.days.util.DateUtil;
import com.belberix.days.util.PreferenceStore;
import com.mobclick.android.MobclickAgent;

/**
 * 开机启动广播接收器
 * 
 */
public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MobclickAgent.onResume(context);
		String action = intent.getAction();

		// Other actions only trigger the MobclickAgent calls around this check.
		if (action.equals("android.intent.action.BOOT_COMPLETED")) {
			int[] hourMinute = DateUtil.parseHourMinute(PreferenceStore.getAlarmRingtoneTime());
			AppUtils.scheduleDailyAlarm(context, hourMinute[0], hourMinute[1]);
		}
		MobclickAgent.onPause(context);
	}
}
