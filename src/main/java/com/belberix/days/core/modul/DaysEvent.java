/*
 * Holds one days_event row together with three values worked out at read time: remaining, tag and
 * flag. The eight stored columns travel through a Parcel in a fixed order, while the three
 * read-time values are left out. A copy rebuilt from a parcel therefore has them unset until it is
 * refreshed again. compareTo orders events by remaining, which is how DaysEventDao sorts its
 * lists.
 */
package com.belberix.days.core.modul;

import android.os.Parcel;
import android.os.Parcelable;

public class DaysEvent implements Parcelable,Comparable<DaysEvent>{

	/**
	 * These defaults mirror the table's column defaults.
	 */
	private int calendar=1;
	private int category=2;
	private int top = 0;
	/**
	 * An absolute day count set by DaysEventDao.refreshState. It is not a table column.
	 */
	private int remaining;
	private String memo;
	private int id;
	private String title;
	private long date;
	
	private String tag;
	private int repeatType = 0;
	/**
	 * Holds a string resource id, either list_item_from or list_item_has, chosen by refreshState.
	 * It is not a table column.
	 */
	private int flag;//标示类型

	@Override
	public int compareTo(DaysEvent another) {
		// Ascending by remaining, so an event 3 days away comes before one 10 days away. Equal
		// counts return 0, and Collections.sort, being stable, keeps such events in their incoming
		// order.
		if(remaining>another.remaining){
			return 1;
		}else if(remaining==another.remaining){
			return 0;
		}else{
			return -1;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeLong(date);
		dest.writeInt(calendar);
		dest.writeInt(category);
		dest.writeInt(top);
		dest.writeInt(repeatType);
		dest.writeString(memo);
	}
	
	public static final Parcelable.Creator<DaysEvent> CREATOR= new DaysEventCreator();  
	
	public DaysEvent() {
	}
	/**
	 * Reads must follow writeToParcel's order exactly. A new stored field has to go in at the same
	 * position in both methods.
	 */
	public DaysEvent(Parcel p) {  
		id = p.readInt();
		title = p.readString();
		date = p.readLong();
		calendar = p.readInt();
		category = p.readInt();
		top = p.readInt();
		repeatType = p.readInt();
		memo = p.readString();
    } 
	
	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setDate(final long date) {
		this.date = date;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setCalendar(final int calendar) {
		this.calendar = calendar;
	}

	public final void setMemo(final String memo) {
		this.memo = memo;
	}

	public final long getDate() {
		return date;
	}

	public final void setCategory(final int category) {
		this.category = category;
	}

	public final void setTag(final String tag) {
		this.tag = tag;
	}

	public final int getCalendar() {
		return calendar;
	}

	public final void setTop(final int top) {
		this.top = top;
	}

	public final int getCategory() {
		return category;
	}

	public final void setRepeatType(final int repeatType) {
		this.repeatType = repeatType;
	}

	public final int getTop() {
		return top;
	}

	public final void setFlag(final int flag) {
		this.flag = flag;
	}

	public final int getRepeatType() {
		return repeatType;
	}

	public final void setRemaining(final int remaining) {
		this.remaining = remaining;
	}

	public final String getMemo() {
		return memo;
	}

	public final int getFlag() {
		return flag;
	}

	public final String getTag() {
		return tag;
	}

	public final int getRemaining() {
		return remaining;
	}
	@Override
	public String toString() {
		return "id:"+id+" title:"+title;
	}
}
