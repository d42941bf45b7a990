/*
 * Feeds a list view with DaysEvent rows, each showing the title formatted through a string
 * resource, the remaining day count, and background drawables chosen by that same resource. A row
 * is inflated only when no view is recycled, and its TextViews are cached in an ItemViewHolder
 * stored as the view tag; recycled views are rebound from that tag. setEvents swaps the backing
 * list and triggers a redraw.
 */
package com.belberix.days;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belberix.days.core.modul.DaysEvent;

import java.util.List;

import share.daoshu.com.R;

/**
 * 适配器
 * Adapter of DaysList
 */
public final class DaysAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private int layoutResId;
	
	/**
	 * Holds only the event bound by the latest getView call and is overwritten on every call.
	 */
	private DaysEvent currentEvent;
	
	private List<DaysEvent> events;
	
	public DaysAdapter(Context context, List<DaysEvent> events) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutResId = R.layout.item;
		this.events = events;
	}
	
	/**
	 * 设置新数据，并更新
	 * Set up new data and updates
	 * 
	 * @param events
	 */
	public final void setEvents(List<DaysEvent> events) {
		this.events = events;
		this.notifyDataSetChanged();
	}
	
	public final int getCount() {
		return this.events.size();
	}

	public final Object getItem(int position) {
		return this.events.get(position);
	}

	/**
	 * The row position doubles as the item id, so an event's id changes whenever the list shifts.
	 */
	public final long getItemId(int id) {
		return id;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (this.events.size() <= 0) {
			return null;
		}
		
		// A new holder is built on every call, but for a recycled view it is replaced by the
		// cached tag.
		ItemViewHolder holder = new ItemViewHolder(this);
		if (convertView == null) {
			//加载视图
			//load view
        	convertView = this.inflater.inflate(this.layoutResId, parent, false);
        	holder.titleView = (TextView) convertView.findViewById(R.id.event_title_tv);
        	holder.daysView = (TextView) convertView.findViewById(R.id.event_days_tv);
        	holder.daysTextView = (TextView) convertView.findViewById(R.id.event_days_text_tv);
        	convertView.setTag(holder);
        } else {
        	holder = (ItemViewHolder) convertView.getTag();
        }
		this.currentEvent = this.events.get(position);
		
		//标题格式的字符串资源，同时决定背景样式
		//string resource of the title format, also selects the background style
		int flag = this.currentEvent.getFlag();
		holder.titleView.setText(DaysApplication.appContext.getString(flag, this.currentEvent.getTitle()));
		// Only the list_item_has format gets the has-style drawables; every other flag falls back
		// to the from-style ones.
		if (flag == R.string.list_item_has) {
			holder.daysView.setBackgroundResource(R.drawable.item_has_middle);
			holder.daysTextView.setBackgroundResource(R.drawable.item_has_right);
		} else {
			holder.daysView.setBackgroundResource(R.drawable.item_from_middle);
			holder.daysTextView.setBackgroundResource(R.drawable.item_from_right);
		}
		// Appending an empty string turns the day count into text; passing the int straight to
		// setText would treat it as a resource id.
		holder.daysView.setText(this.currentEvent.getRemaining() + "");//剩余天数
		
		return convertView;
	}
	
}
