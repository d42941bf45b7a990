/*
 * Single-choice handler that stores the picked index in the editor's categoryIndex and shows the
 * matching entry of categoryNames, so which must stay inside that array.
 */
package com.belberix.days;

import android.content.DialogInterface;

/**
 * 事件分类选项点击监听器
 * Type click listener of events
 */
final class CategoryChoiceListener implements DialogInterface.OnClickListener {

	private AddOrEditEvent editor;
	
	CategoryChoiceListener(AddOrEditEvent editor) {
		this.editor = editor;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		this.editor.categoryIndex = which;
		this.editor.categoryText.setText(this.editor.categoryNames[which]);
		dialog.dismiss();
	}
	
}
