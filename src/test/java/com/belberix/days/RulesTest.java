package com.belberix.days;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import com.belberix.days.core.modul.DaysEvent;
import com.belberix.days.core.service.DaysEventDao;
import com.belberix.days.util.CalendarConverter;
import com.belberix.days.util.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import share.daoshu.com.R;

/**
 * The countdown and lunar rules. The app's clock (DateUtil.now) is Robolectric's here, set to
 * 2023-04-10, which lies in the leap second month of lunar 2023.
 */
@Config(instrumentedPackages = "com.belberix.days.util")
public class RulesTest extends AppCase {

	@Before
	public void today() {
		// The month is zero-based, so 3 is April. Noon keeps the clock well inside April 10.
		SystemClock.setCurrentTimeMillis(DateUtil.toMillis(2023, 3, 10) + 12 * 3600000L);
		// Removes the two events the app starts with, so only this test's events are listed.
		DaysEventDao.deleteById(1);
		DaysEventDao.deleteById(2);
	}

	private static void insert(String title, int year, int month, int day, int calendar,
			int repeat) {
		DaysEvent event = new DaysEvent();
		event.setTitle(title);
		// Tests pass 1-based months, and toMillis takes 0-based ones.
		event.setDate(DateUtil.toMillis(year, month - 1, day));
		// In these calls calendar 0 is lunar and 1 solar. Repeat 0 is none, 1 weekly, 2 monthly
		// and 3 yearly.
		event.setCalendar(calendar);
		event.setRepeatType(repeat);
		DaysEventDao.insert(event);
	}

	/** Each event as title, "+" for days until or "-" for days since, and the days. */
	private static List<String> states(int sortBy) {
		List<String> states = new ArrayList<String>();
		for (Object o : DaysEventDao.queryByCategory(-1, sortBy)) {
			DaysEvent e = (DaysEvent) o;
			states.add(e.getTitle() + (e.getFlag() == R.string.list_item_from ? "+" : "-")
					+ e.getRemaining());
		}
		return states;
	}

	@Test
	public void eventsCountDaysUntilOrSinceAndRepeatsRollForward() {
		insert("future", 2023, 4, 20, 1, 0);
		insert("past", 2023, 4, 1, 1, 0);
		insert("today yearly", 2023, 4, 10, 1, 3);
		insert("weekly", 2023, 4, 1, 1, 1);
		insert("monthly", 2023, 1, 12, 1, 2);
		insert("yearly", 2020, 4, 11, 1, 3);
		// Lunar leap 2-5 rolls to lunar 3-5 (2023-04-24), not to the next year.
		insert("lunar monthly", 2023, 3, 26, 0, 2);
		// Lunar 2022-3-3 rolls to lunar 2023-3-3 (2023-04-22).
		insert("lunar yearly", 2022, 4, 3, 0, 3);
		// Jan 31 rolls to Apr 30, not to the 28th that February clamps it to.
		insert("monthly 31st", 2023, 1, 31, 1, 2);
		// Feb 29, 2020 rolls to Feb 29, 2024.
		insert("leap day yearly", 2020, 2, 29, 1, 3);
		// Lunar 2020-12-30 rolls to lunar 2023-12-30 (2024-02-09) though 2021 and 2022 end on
		// the 29th.
		insert("lunar 30th yearly", 2021, 2, 11, 0, 3);
		// Lunar leap 2-1 of 2023 rolls to lunar 2024-2-1 (2024-03-10), as 2024 has no leap month.
		insert("lunar leap yearly", 2023, 3, 22, 0, 3);
		// Lunar 2-25 rolls to lunar leap 2-25 (2023-04-15), not on to lunar 3-25.
		insert("lunar to leap monthly", 2023, 3, 16, 0, 2);
		// Sort 0 lists the last inserted first. Example: weekly from Saturday Apr 1 next falls on
		// Apr 15, 5 days out. Monthly from Jan 12 falls on Apr 12, 2 days out.
		assertEquals(Arrays.asList("lunar to leap monthly+5", "lunar leap yearly+335", "lunar 30th yearly+305",
				"leap day yearly+325", "monthly 31st+20", "lunar yearly+12", "lunar monthly+14", "yearly+1",
				"monthly+2", "weekly+5", "today yearly+0", "past-9", "future+10"), states(0));
	}

	@Test
	public void smartSortPutsUpcomingFirstThenPastFewestDaysFirst() {
		insert("past far", 2023, 1, 1, 1, 0);
		insert("soon", 2023, 4, 11, 1, 0);
		insert("past near", 2023, 4, 9, 1, 0);
		insert("later", 2023, 5, 1, 1, 0);
		// Upcoming events come first, nearest first. Past ones follow with the fewest days since
		// first.
		assertEquals(Arrays.asList("soon+1", "later+21", "past near-1", "past far-99"),
				states(1));
	}

	@Test
	public void lunarConversionFollowsThePublishedCalendarAtLeapMonthsAndYearEnds() {
		assertArrayEquals(new int[] { 2012, 1, 1 }, CalendarConverter.solarToLunar(2012, 1, 23));
		// Lunar year end: the 30th of month 12 of 2022 falls in the next solar year.
		assertArrayEquals(new int[] { 2022, 12, 30 }, CalendarConverter.solarToLunar(2023, 1, 21));
		// Month 14 stands for the leap second month of lunar 2023.
		assertArrayEquals(new int[] { 2023, 14, 1 }, CalendarConverter.solarToLunar(2023, 3, 22));
		assertArrayEquals(new int[] { 2023, 3, 1 }, CalendarConverter.solarToLunar(2023, 4, 20));
		assertArrayEquals(new int[] { 2023, 1, 22 }, CalendarConverter.lunarToSolar(2023, 1, 1));
		assertArrayEquals(new int[] { 2023, 3, 22 }, CalendarConverter.lunarToSolar(2023, 14, 1));
		assertArrayEquals(new int[] { 2024, 2, 9 }, CalendarConverter.lunarToSolar(2023, 12, 30));
		assertEquals(29, CalendarConverter.daysInMonth(2023, 14));
		assertEquals("农历一九八一(辛酉)年腊月三十", CalendarConverter.solarToLunarString(1982, 1, 24));
	}
}
