/*
 * Message handler that, for what code 1, pushes the list screen's current events into its adapter;
 * any other code is ignored.
 */
package com.belberix.days;

import android.os.Handler;
import android.os.Message;

/**
 * 列表后台任务处理
 * List background task processing
 */
final class RefreshHandler extends Handler {

	private DaysList list;
	
	RefreshHandler(DaysList list) {
		this.list = list;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
        case 1:
        	//Refresh List
        	this.list.adapter.setEvents(this.list.events);
        	break;
        default:
        	break;
        }
	}

}
