/*
 * Checks the Almanac's results at one fixed place: lunar-day and month boundaries around a new
 * moon, the 28 intervals that follow the Moon, sunrise and sunset at the June solstice, the effect
 * of the disc and calculation modes, the 25 day periods, the year bounds, Julian-day round trips
 * and the ayanamsa settings. Every test builds a fresh Almanac through almanac(), so a mode set in
 * one test never reaches another. Times are epoch milliseconds, and the comparisons allow
 * tolerances in minutes or degrees.
 */
package ru.ps.astro;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

/** The almanac's results on the engine stand-in, for Moscow (55.75 N, 37.58 E) as the calendar asks. */
public class AlmanacTest
{
	/**
	 * In milliseconds HOUR is 3,600,000 and DAY is 86,400,000, so offsets such as NEW_MOON + HOUR
	 * are plain long arithmetic.
	 */
	private static final long MINUTE = 60000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
	/** The new moon of 2024-01-11, 11:57 UTC. */
	private static final long NEW_MOON = 1704974220000L;
	/** 2024-06-21 00:00 UTC. */
	private static final long SOLSTICE_DAY = 1718928000000L;
	/**
	 * 37.583333 is 37° 35' in decimal degrees (35 / 60 = 0.583333).
	 */
	private static final double LAT = 55.75, LON = 37.583333;

	/** As BaseActivity builds it with the default settings. */
	private static Almanac almanac()
	{
		Almanac almanac = new Almanac(false);
		almanac.setCalcMode(0);
		almanac.setDiscMode(0);
		almanac.setRefraction(1);
		return almanac;
	}

	/**
	 * An empty array would throw ArrayIndexOutOfBoundsException.
	 */
	private static long last(long[] times)
	{
		return times[times.length - 1];
	}

	@Test
	public void theLunarDayChangesAtTheNewMoon()
	{
		Almanac almanac = almanac();
		// An hour after the new moon the interval has index 0 and began within 20 minutes of the
		// new moon.
		Trace first = almanac.findSignInterval(NEW_MOON + HOUR, LAT, LON, 0);
		assertEquals(0, first.getIndex());
		assertEquals(NEW_MOON, first.getBegin(), 20 * MINUTE);
		// findMonthInterval counts from 1, so it gives 1 just after the new moon and 30 just
		// before it.
		assertEquals(1, almanac.findMonthInterval(NEW_MOON + HOUR, LAT, LON, 0).getIndex());
		assertEquals(30, almanac.findMonthInterval(NEW_MOON - HOUR, LAT, LON, 0).getIndex());
		// Counted from sunrise: the new moon came after Moscow's sunrise of the 11th.
		assertEquals(30, almanac.findNearestEvent(NEW_MOON + 3 * HOUR, LAT, LON, 0, false).getIndex());
		// A day later the sunrise-based count has moved on to day 1.
		assertEquals(1, almanac.findNearestEvent(NEW_MOON + DAY, LAT, LON, 0, false).getIndex());
	}

	@Test
	public void theNakshatraChangesEveryThirteenDegreesOfTheMoon()
	{
		Almanac almanac = almanac();
		// getSignBoundary gives the interval holding NEW_MOON, and the first change in
		// findSpanEvents must be exactly its end.
		Trace now = almanac.getSignBoundary(NEW_MOON);
		ArrayList changes = almanac.findSpanEvents(NEW_MOON, NEW_MOON + 4 * DAY);
		assertEquals(now.getEnd(), ((TimedValue)changes.get(0)).time);
		for (int i = 0; i < changes.size(); i++)
		{
			TimedValue change = (TimedValue)changes.get(i);
			// Each change carries the next index, wrapping modulo 28: after index 27 comes 0.
			assertEquals((now.getIndex() + 1 + i) % 28, change.index);
			if (i > 0)
			{
				// The span that ends at a change is the length of the interval before it, so
				// testing change.index 22 or 23 measures intervals 21 and 22.
				long span = change.time - ((TimedValue)changes.get(i - 1)).time;
				// a full interval takes about a day of the Moon's motion; 21 and 22 take half of that
				assertTrue(span + " ms", change.index == 22 || change.index == 23 ? span > 8 * HOUR && span < 15 * HOUR : span > 18 * HOUR && span < 28 * HOUR);
			}
		}
	}

	@Test
	public void sunriseAndSunsetAreWithinMinutesOfTheAlmanacs()
	{
		Almanac almanac = almanac();
		// Moscow, 2024-06-21: sunrise 03:44 and sunset 21:18 Moscow time (UTC+3).
		assertEquals(SOLSTICE_DAY + 44 * MINUTE, last(almanac.getSunrises(SOLSTICE_DAY, LAT, LON, 0)), 5 * MINUTE);
		// 21:18 at UTC+3 is 18:18 UTC.
		assertEquals(SOLSTICE_DAY + 18 * HOUR + 18 * MINUTE, last(almanac.getSunsets(SOLSTICE_DAY, LAT, LON, 0)), 5 * MINUTE);
	}

	@Test
	public void twilightAndTheDiscMoveTheSunrise()
	{
		Almanac almanac = almanac();
		// 12:00 UTC on the day before SOLSTICE_DAY, used as the same query moment for every mode.
		long noon = SOLSTICE_DAY - 12 * HOUR;
		long centre = last(almanac.getSunrises(noon, LAT, LON, 0));
		// Each mode is set, read and then reset before the next, so only one setting differs from
		// the defaults in each call; the later setCalcMode(3) simply overwrites the 1.
		almanac.setDiscMode(1);
		long bottom = last(almanac.getSunrises(noon, LAT, LON, 0));
		almanac.setDiscMode(0);
		almanac.setCalcMode(1);
		long civil = last(almanac.getSunrises(noon, LAT, LON, 0));
		almanac.setCalcMode(3);
		long astronomical = last(almanac.getSunrises(noon, LAT, LON, 0));
		// Disc mode 1 moves sunrise later by under ten minutes, and calc mode 1 moves it earlier
		// by more than half an hour.
		assertTrue(bottom > centre && bottom < centre + 10 * MINUTE);
		assertTrue(civil < centre - 30 * MINUTE);
		// the Sun stays above -18 degrees through a Moscow June night: the next dark morning is weeks away
		assertTrue(astronomical > centre + 20 * DAY);
	}

	@Test
	public void theDayHalfOfTheTwentyFivePeriodsRunsFromSunriseToSunset()
	{
		Almanac almanac = almanac();
		// 09:00 UTC is 12:00 Moscow time, between that day's sunrise and sunset.
		long midday = SOLSTICE_DAY + 9 * HOUR;
		long[] rises = almanac.getSunrises(midday, LAT, LON, 0);
		long sunset = last(almanac.getSunsets(midday, LAT, LON, 0));
		// Of the 25 entries, 0 is the period holding the moment, 1 begins at the second-to-last
		// sunrise, 12 ends at sunset, 13 is a night period and 24 ends at the last sunrise; the
		// checks allow 1 ms.
		ArrayList periods = almanac.computeDayPeriods(midday, LAT, LON, 0, "Europe/Moscow", true, true);
		assertEquals(25, periods.size());
		Session now = (Session)periods.get(0);
		assertTrue(now.isDay() && now.getBegin() <= midday && midday < now.getEnd());
		assertEquals(rises[rises.length - 2], ((Session)periods.get(1)).getBegin());
		assertEquals(sunset, ((Session)periods.get(12)).getEnd(), 1);
		assertFalse(((Session)periods.get(13)).isDay());
		assertEquals(last(rises), ((Session)periods.get(24)).getEnd(), 1);
		// 2024-06-21 was a Friday, and the weekday read for it is 5.
		assertEquals(5, now.getWeekday());
	}

	@Test
	public void theYearBoundsHoldTheMoment()
	{
		Trace year = almanac().findTwilightRange(NEW_MOON);
		assertTrue(year.getBegin() < NEW_MOON && NEW_MOON < year.getEnd());
		assertTrue(year.getEnd() - year.getBegin() > 340 * DAY && year.getEnd() - year.getBegin() < 400 * DAY);
	}

	@Test
	public void julianDaysAndMillisRoundTripToTheMillisecond()
	{
		Almanac almanac = almanac();
		// Each value has a non-zero millisecond part (456, 999, 999), so the conversion must keep
		// sub-second precision in both directions.
		for (long ms : new long[] {SOLSTICE_DAY + 123456L, NEW_MOON + 999L, 946684799999L})
			assertEquals(ms, almanac.jdToMillis(almanac.julianFromMillis(ms)));
	}

	@Test
	public void theAyanamsaSettingsShiftTheMoon()
	{
		// With false the Almanac gives the longitudes that the ayanamsa checks below subtract from
		// the new Almanac(true) results.
		double jd = almanac().julianFromMillis(NEW_MOON);
		double sidereal = almanac().getSunLongitude(jd);
		double tropical = new Almanac(true).getSunLongitude(jd);
		double userDefined = new Almanac(35.0).getSunLongitude(jd);
		// the standard ayanamsa is about 24.2 degrees in 2024; the user's is 35 degrees in 2015
		assertEquals(24.2, (tropical - sidereal + 360) % 360, 0.1);
		// The 35.0 passed in gives a difference of about 35.1 for this 2024 date.
		assertEquals(35.1, (tropical - userDefined + 360) % 360, 0.1);
	}
}
