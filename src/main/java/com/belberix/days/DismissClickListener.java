/*
 * Dialog button handler whose only action is closing the dialog, whichever button was pressed.
 */
package com.belberix.days;

import android.content.DialogInterface;

/**
 * 关闭按钮点击监听器
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

	private DaysList list;
	
	DismissClickListener(DaysList list) {
		this.list = list;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
