/*
 * Dialog button handler that saves the app's current version code to preferences whichever button
 * was pressed; it does not dismiss the dialog itself.
 */
package com.belberix.days;

import android.content.DialogInterface;

import com.belberix.days.util.AppUtils;
import com.belberix.days.util.PreferenceStore;

/**
 * 保存当前版本号
 * Stores the current version code
 */
final class UpdateLogClickListener implements DialogInterface.OnClickListener {

	private DaysList list;
	
	UpdateLogClickListener(DaysList list) {
		this.list = list;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		PreferenceStore.setVersionCode(AppUtils.getVersionCode());
	}

}
