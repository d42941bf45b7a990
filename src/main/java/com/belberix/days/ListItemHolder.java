package com.belberix.days;

import android.widget.TextView;

/**
 * 列表项视图
 * Views of a list item
 */
final class ListItemHolder {

	/**
	 * The views of one widget list row are kept here and reused while the row is recycled.
	 */
	TextView titleView;
	
	private WidgetEventAdapter owner;
	
	ListItemHolder(WidgetEventAdapter owner) {
		this.owner = owner;
	}
	
}
