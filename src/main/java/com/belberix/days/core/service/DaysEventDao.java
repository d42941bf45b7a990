package com.belberix.days.core.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belberix.days.DaysApplication;
import com.belberix.days.core.modul.DaysEvent;
import com.belberix.days.util.CalendarConverter;
import com.belberix.days.util.DateUtil;
import com.belberix.days.util.LunarCalendar;
import com.belberix.days.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import share.daoshu.com.R;

/**
 * Row access for days_event; every method is static.
 */
public final class DaysEventDao {

	private DaysEventDao(){}

	public static DaysEvent getById(final int id) {
		return queryOne("select * from days_event where _id="+id);
	}

	private static DaysEvent fromCursor(final Cursor c) {
		final DaysEvent e = new DaysEvent();
		e.setId(c.getInt(c.getColumnIndex("_id")));
		e.setTitle(c.getString(c.getColumnIndex("title")));
		e.setDate(c.getLong(c.getColumnIndex("date")));
		e.setCalendar(c.getInt(c.getColumnIndex("calendar")));
		e.setCategory(c.getInt(c.getColumnIndex("category")));
		e.setTop(c.getInt(c.getColumnIndex("top")));
		e.setRepeatType(c.getInt(c.getColumnIndex("repeat_type")));
		e.setMemo(c.getString(c.getColumnIndex("memo")));
		return e;
	}

	/**
	 * Setting top first clears every other top row in its own transaction; if the second update
	 * then fails, no row is top. Title and memo are bound as arguments, the rest concatenated as
	 * numbers.
	 */
	public static Boolean update(final DaysEvent event,final boolean istop) {
		boolean flag = true;
		final int selfId = event.getId();
		if(istop){
			flag = execInTransaction("update days_event set top=0 where top=1");
		}
		// Returns false without touching the row if clearing the old top failed.
		return flag?execInTransaction("update days_event set title=?,date="+event.getDate()
				+",calendar="+event.getCalendar()+",category="+event.getCategory()
				+",top="+event.getTop()+",repeat_type="+event.getRepeatType()
				+",memo=? where _id="+selfId, event.getTitle(), event.getMemo()):flag;
	}

	/**
	 * 根据分类查询，分类为负数表示全部
	 * @param category
	 * @param sortBy 1为智能排序，其他不排序
	 */
	public static List<DaysEvent> queryByCategory(final int category,final int sortBy) {
		final List<DaysEvent> list = new ArrayList<DaysEvent>();
		final StringBuilder sb = new StringBuilder();
		// Any negative category means all categories, so no where clause.
		if(category>=0){
			sb.append("select * from days_event where category="+category);
		}else{
			sb.append("select * from days_event");
		}
		//先按添加日期逆序
		sb.append(" order by _id desc");
		Cursor c = null;
		final SQLiteDatabase sqlitedb = DaysApplication.database.getReadableDatabase();
		try {
			c = sqlitedb.rawQuery(sb.toString(), null);
			while (c.moveToNext()) {
				final DaysEvent event =  fromCursor(c);
				//刷新事件状态
				refreshState(event);
				list.add(event);
			}
		} finally {
			closeCursor(c);
		}
		// Any sort order other than 1 keeps the newest-first _id order.
		if(sortBy==1){
			sortByFlag(list);
		}
		return list;
	}

	/**
	 * Reorders in place: events still counting down come first, then events already counted from,
	 * each group by ascending remaining days. Collections.sort is stable, so ties keep the
	 * newest-first order.
	 */
	private static void sortByFlag(List<DaysEvent> list){
		//先按标识符排序
		final List<DaysEvent> from_ls = new ArrayList<DaysEvent>();
		final List<DaysEvent> has_ls = new ArrayList<DaysEvent>();
		for(DaysEvent e:list){
			if(e.getFlag()==R.string.list_item_from){
				from_ls.add(e);
			}else{
				has_ls.add(e);
			}
		}
		Collections.sort(from_ls);
		Collections.sort(has_ls);
		list.clear();
		list.addAll(from_ls);
		list.addAll(has_ls);
	}

	/**
	 * Keeps at most one top row by clearing the old one first; the two writes are not one
	 * transaction.
	 */
	public static boolean insert(final DaysEvent newEvent) {
		boolean flag = true;
		if(newEvent.getTop()==1){
			flag = execInTransaction("update days_event set top=0 where top=1");
		}
		if(flag){
			final ContentValues cv = new ContentValues(6);
			cv.put("title", newEvent.getTitle());
			cv.put("date", newEvent.getDate());
			cv.put("calendar", newEvent.getCalendar());
			cv.put("category", newEvent.getCategory());
			cv.put("top", newEvent.getTop());
			cv.put("repeat_type", newEvent.getRepeatType());
			cv.put("memo", newEvent.getMemo());
			final SQLiteDatabase sqlitedb = DaysApplication.database.getWritableDatabase();
			// SQLiteDatabase.insert returns -1 on failure instead of throwing.
			if(sqlitedb.insert("days_event", null, cv)==-1){
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Any exception is swallowed and reported only as false; the transaction is rolled back
	 * because it was not marked successful.
	 */
	private static boolean execInTransaction(final String sql, final Object... args){
		boolean flag = true;
		final SQLiteDatabase sqlitedb = DaysApplication.database.getWritableDatabase();
		sqlitedb.beginTransaction();
		try{
			sqlitedb.execSQL(sql, args);
			sqlitedb.setTransactionSuccessful();
		}catch(Exception e){
			flag = false;
		}finally{
			sqlitedb.endTransaction();
		}
		return flag;
	}

	/**
	 * 返回置顶的事件
	 */
	public static DaysEvent getTop() {
		return queryOne("select * from days_event where top=1");
	}

	/**
	 * Only the first row is used; null when nothing matches.
	 */
	private static DaysEvent queryOne(String sql){
		Cursor c = null;
		DaysEvent event = null;
		final SQLiteDatabase sqlitedb = DaysApplication.database.getReadableDatabase();
		try {
			c = sqlitedb.rawQuery(sql, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				event = fromCursor(c);
				refreshState(event);
			}
		} finally {
			closeCursor(c);
		}
		return event;
	}

	private static void closeCursor(final Cursor c) {
		if (c != null) {
			c.close();
		}
	}

	/**
	 * 根据当前日期刷新对象
	 * @param event
	 */
	private static void refreshState(final DaysEvent event) {
		long date = event.getDate();
		final int calendar = event.getCalendar();
		final int repeat_type = event.getRepeatType();
		long nowDate = DateUtil.now();
		int remaining = DateUtil.daysBetween(nowDate, date);
		event.setFlag(R.string.list_item_from);
		// now() is today's midnight, so a repeating event dated today stays at 0 days and only an
		// earlier date rolls forward.
		if (remaining <= 0) {
			//当前日期大于等于了事件日期
			if(repeat_type>0){
				//有重复时间，需要计算下次日期 
				Calendar solar = Calendar.getInstance();
				solar.setTimeInMillis(date);
				// Months and years are counted from the saved date, and a lunar roll keeps its saved
				// day, so a day that a short month clamps comes back in the next long one.
				int steps = 0;
				int[] start = DateUtil.toDateFields(date);
				int lunarDay = CalendarConverter.solarToLunar(start[0], start[1] + 1, start[2])[2];
				//循环吧
				while(date<nowDate){
					switch (repeat_type) {
					case 1:
						//每周加1
						solar.add(Calendar.DAY_OF_YEAR, 7);
						break;
					case 2:
						//每月加1
						if(calendar==1){
							solar.setTimeInMillis(event.getDate());
							solar.add(Calendar.MONTH, ++steps);
						}else{
							int[] dateParts = DateUtil.toDateFields(solar.getTimeInMillis());
							// toDateFields gives a zero-based month, hence the +1 here and the
							// -1 below.
							int[] ldate = CalendarConverter.solarToLunar(dateParts[0], dateParts[1]+1, dateParts[2]);
							// Month 12 (or its leap month, 24) rolls to month 1 of the next lunar
							// year; month m goes on to its leap month 12 + m where the year has one,
							// and a leap month 12 + m goes on to month m + 1.
							if(ldate[1]%12==0){
								Log.d("DaysEventService", ""+ldate[1]);
								ldate[0] = ldate[0]+1;
								ldate[1] = 1;
							}else if(ldate[1]==LunarCalendar.leapMonth(ldate[0])){
								ldate[1] = ldate[1]+12;
							}else{
								ldate[1] = ldate[1]%12+1;
							}
							ldate[2] = lunarDay;
							int[] s = CalendarConverter.lunarToSolar(ldate[0], ldate[1], ldate[2]);
							solar.setTimeInMillis(DateUtil.toMillis(s[0], s[1]-1, s[2]));
						}
						break;
					case 3:
						//每年加1
						if(calendar==1){
							solar.setTimeInMillis(event.getDate());
							solar.add(Calendar.YEAR, ++steps);
						}else{
							int[] dateParts = DateUtil.toDateFields(solar.getTimeInMillis());
							int[] ldate = CalendarConverter.solarToLunar(dateParts[0], dateParts[1]+1, dateParts[2]);
							// Keeps the lunar month and day and only adds a year; a leap month that
							// the next year lacks falls on its ordinary month.
							ldate[0] = ldate[0]+1;
							if(ldate[1]>12 && LunarCalendar.leapMonth(ldate[0])+12!=ldate[1]){
								ldate[1] = ldate[1]-12;
							}
							ldate[2] = lunarDay;
							int[] s = CalendarConverter.lunarToSolar(ldate[0], ldate[1], ldate[2]);
							solar.setTimeInMillis(DateUtil.toMillis(s[0], s[1]-1, s[2]));
						}
						break;
					default:
						break;
					}
					date = solar.getTimeInMillis();
				}
			}else{
				//无重复时间，则表示已经开始计时
				event.setFlag(R.string.list_item_has);
			}
		}
		// Absolute value, so a one-off past event reports days since, not a negative count.
		remaining = Math.abs(DateUtil.daysBetween(nowDate, date));
		event.setRemaining(remaining);
		event.setTag(DateUtil.lunarTag(date));
	}

    /**
     * 根据id删除事件
     * @param id
     */
	public static boolean deleteById(final int id) {
		return execInTransaction("delete from days_event where _id="+id);
	}

    /**
     * 即将到期的事件
     */
	public static List<DaysEvent> getUpcoming() {
		Cursor c = null;
		final long nowDate = DateUtil.now();
		final List<DaysEvent> list = new ArrayList<DaysEvent>();

		final StringBuilder sb = new StringBuilder();
		sb.append("select * from days_event where date>"+nowDate).append(" or (").append("date"+"<="+nowDate+" and repeat_type>0)");
		final SQLiteDatabase sqlitedb = DaysApplication.database.getReadableDatabase();
		try {
			c = sqlitedb.rawQuery(sb.toString(), null);
			while (c.moveToNext()) {
				final DaysEvent event = fromCursor(c);
				refreshState(event);
				//判断提前提醒的天数
				if(event.getRemaining()<=PreferenceStore.getNotificationPreReminderDay()){
					list.add(event);
				}
			}
		} finally {
			closeCursor(c);
		}
		return list;
	}

}
