package com.belberix.days;

import android.content.DialogInterface;

import com.belberix.days.core.service.DaysEventDao;
import com.belberix.days.core.modul.DaysEvent;
import com.belberix.days.util.ToastUtils;

import share.daoshu.com.R;

/**
 * 事件选项点击监听器
 * Event selected list listener
 */
final class EventOptionsListener implements DialogInterface.OnClickListener {

	private DaysList list;
	
	EventOptionsListener(DaysList list) {
		this.list = list;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// The event is read from the list's selected position, which must still be valid when the
		// option is clicked.
		final DaysEvent event = this.list.events.get(this.list.selectedPosition);
		// Options 0 and 1 are edit and delete; any other index is ignored.
		if (which == 0) {
			//编辑
			//edit
			//跳转到编辑页
			//Jump to the edit page
			this.list.startActivityWithData(AddOrEditEvent.class, event);
		} else if (which == 1) {
			//删除
			//delete
			// This runs on the UI thread, unlike DeleteEventTask. The widget is notified only
			// after a successful delete.
			if (DaysEventDao.deleteById(event.getId())) {
				this.list.notifyWidgetUpdate();
				// A top event goes through loadEvents, which may refresh more than the plain
				// reload below.
				if (event.getTop() == 1) {
					//删除的是置顶事件
					//the deleted event is the top event
					this.list.loadEvents(this.list.category);
				} else {
					//刷新列表
					//refresh list
					new LoadEventsTask(this.list).execute(this.list.category);
				}
			} else {
				ToastUtils.showToast(R.string.tips_delete_failed);
			}
		}
	}

}
