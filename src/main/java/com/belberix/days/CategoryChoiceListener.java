package com.belberix.days;

import android.content.DialogInterface;

/**
 * 事件分类选项点击监听器
 * Type click listener of events
 */
final class CategoryChoiceListener implements DialogInterface.OnClickListener {

	private AddOrEditEvent event;
	
	CategoryChoiceListener(AddOrEditEvent event) {
		this.event = event;
	}
	
	/**
	 * which must index categoryNames; the index and the shown text are updated together.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		this.event.categoryIndex = which;
		this.event.categoryText.setText(this.event.categoryNames[which]);
		dialog.dismiss();
	}
	
}
