/*
 * Drives the main calendar screen under Robolectric: each button's text panel, the savdak and
 * celebration pickers, the elections lists and their year check, the date, time and manual sunrise
 * pickers, expanding and collapsing the panels, the news link and the result of the position
 * screen. Before each test start() resets TestSupport, passes the installer check and waits for
 * the first table; finish() cleans up afterwards. The helpers click a button and read the text
 * panel (about), read a view's text (text), or pick a spinner item and let the main looper run its
 * listener (select). Several checks compare literal Russian phrases, so they depend on those
 * strings being the ones shown.
 */
package ru.ps.tibetastrology;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ru.ps.tibetastrology.promo.R;

/** Jobs 6 to 18: the calendar screen's buttons and panels, behind the installer check. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest
{
	/**
	 * A fresh ACalendar for each test, built in start().
	 */
	private ACalendar calendar;

	@After
	public void finish()
	{
		TestSupport.finish();
	}

	@Before
	public void start() throws Exception
	{
		TestSupport.reset();
		TestSupport.installFromStore();
		calendar = TestSupport.start(ACalendar.class, null);
		// Because of this wait, every test can read the table's values without polling.
		TestSupport.await("the main table", () -> text(R.id.twMd).length() > 0);
	}

	private String text(int id)
	{
		return TestSupport.text(calendar, id);
	}

	private String about(int button)
	{
		TestSupport.click(calendar, button);
		// A text panel counts as open only when both sv1 and btnshwtbl show; the text it returns
		// comes from tvabout.
		assertTrue("text panel", TestSupport.shown(calendar, R.id.sv1) && TestSupport.shown(calendar, R.id.btnshwtbl));
		return text(R.id.tvabout);
	}

	private void select(int spinner, int position)
	{
		((Spinner)calendar.findViewById(spinner)).setSelection(position);
		// Spinner selection listeners are posted to the main looper, so without idling it the next
		// click would still see the old selection.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void weekdayTextNamesTheTablesWeekday()
	{
		// getWeekdays() has an empty slot at index 0 and Sunday at 1, in Calendar order, so names
		// is padded with a 0 to line up with it.
		int day = Arrays.asList(new DateFormatSymbols().getWeekdays()).indexOf(text(R.id.twWeekDay));
		int[] names = {0, R.string.Sunday, R.string.Monday, R.string.Tuesday, R.string.Wednesday, R.string.Thursday, R.string.Friday, R.string.Saturday};
		assertTrue(about(R.id.btnWeekDay).startsWith(calendar.getString(names[day])));
	}

	@Test
	public void constellationTextNamesTheTablesConstellation()
	{
		String constellation = text(R.id.twNak);
		assertTrue(about(R.id.btnDayConstellation).startsWith(constellation));
	}

	@Test
	public void lunarDayTextHasTheDayAndTheElevenActions()
	{
		int lunarDay = Integer.parseInt(text(R.id.twMd));
		String about = about(R.id.btnLunarDay);
		// The panel names the day shown in twMd; for example 12 gives "12-й лунный день".
		assertTrue(about.startsWith(lunarDay + "-й лунный день"));
		assertTrue(about.contains(calendar.getString(R.string.ElevenActions)));
		assertTrue(about.contains("Стрижка в " + lunarDay + "-й лунный день"));
	}

	@Test
	public void majorCombinationText()
	{
		String about = about(R.id.btnMajorCombinaton);
		assertTrue(about.startsWith(calendar.getString(R.string.MajorCombinatonDesc)));
		assertTrue(about.contains("Сочетание"));
	}

	@Test
	public void planetaryHoursListTheCurrentOneAndTwentyFour()
	{
		String about = about(R.id.btnPLHS);
		assertTrue(about.startsWith(calendar.getString(R.string.PlanetHour)));
		assertTrue(about.contains(text(R.id.twPLHS)));
		// split with limit -1 keeps trailing empty pieces, so the piece count minus one is exactly
		// the number of (день) or (ночь) markers: 25 means the current hour plus all 24.
		assertEquals(25, about.split("\\((день|ночь)\\)", -1).length - 1);
	}

	@Test
	public void savdakDayForAChosenLunarMonthAndDay()
	{
		TestSupport.click(calendar, R.id.btnSavdakDay);
		// The savdak button opens the setup panel with the day spinner shown.
		assertTrue(TestSupport.shown(calendar, R.id.llcursetup) && TestSupport.shown(calendar, R.id.spDay));
		select(R.id.spMonth, 2);
		select(R.id.spDay, 9);
		String about = about(R.id.btnshwtbl1);
		assertTrue(about.startsWith(calendar.getString(R.string.savdak)));
		// The result line must have a word without spaces after "День савдака".
		assertTrue(about.matches("(?s).*День савдака \\S+: название.*"));
	}

	@Test
	public void bonAndBuddhistCelebrationsForAChosenMonthAndDay()
	{
		TestSupport.click(calendar, R.id.btnCelBon);
		// Month spinner positions start at 0, so position 3 is month 4; for Bon that month swaps
		// the day spinner for its own spinner.
		select(R.id.spMonth, 3);
		assertTrue(TestSupport.shown(calendar, R.id.spCelebrationBonMonth4));
		assertFalse(TestSupport.shown(calendar, R.id.spDay));
		select(R.id.spCelebrationBonMonth4, 2);
		String about = about(R.id.btnshwtbl1);
		assertTrue(about.startsWith(calendar.getString(R.string.CelebrationBon)));
		// Position 2 of the month-4 Bon spinner is the 15th day.
		assertTrue(about.contains("Праздник бон, месяц 4, 15-й день"));
		assertFalse(about.contains(calendar.getString(R.string.CelebrationBuddism4MonthSuper)));

		// Each new button is pressed from the table, so btnshwtbl returns there first.
		TestSupport.click(calendar, R.id.btnshwtbl);
		TestSupport.click(calendar, R.id.btnCelBud);
		select(R.id.spMonth, 3);
		// Position 1 of the Buddhist month-4 spinner is the 10th day, and only this list adds the
		// month-4 special text.
		select(R.id.spCelebrationBudMonth4, 1);
		about = about(R.id.btnshwtbl1);
		assertTrue(about.startsWith(calendar.getString(R.string.CelebrationBuddism)));
		assertTrue(about.contains("Буддийский праздник, месяц 4, 10-й день"));
		assertTrue(about.contains(calendar.getString(R.string.CelebrationBuddism4MonthSuper)));
	}

	@Test
	public void electionsListBoundariesAndRanksAndABadYear()
	{
		((EditText)calendar.findViewById(R.id.etElectionsYear)).setText("2024");
		// Month position 1 and type position 2 appear in the heading as "Февраль 2024" and "Выбор
		// 3", so type numbers are the position plus one.
		select(R.id.spMonthWestern, 1);
		select(R.id.spElectionsType, 2);
		String heading = calendar.getString(R.string.ElectionsMonth) + "\nФевраль 2024\nВыбор 3";
		String list = about(R.id.btnshwtblelections);
		assertTrue(list, list.startsWith(heading) && list.contains(calendar.getString(R.string.from)));
		TestSupport.click(calendar, R.id.btnshwtbl);
		// The boundaries list numbers its entries, as in "1. (".
		String boundaries = about(R.id.btnshwtblelections_list_time);
		assertTrue(boundaries.startsWith(heading) && boundaries.contains("1. ("));
		TestSupport.click(calendar, R.id.btnshwtbl);
		String ranks = about(R.id.btnshwtblelections_list_power);
		assertTrue(ranks.contains(calendar.getString(R.string.niceDecrease)) && ranks.contains(calendar.getString(R.string.awfulDecrease)));

		TestSupport.click(calendar, R.id.btnshwtbl);
		((EditText)calendar.findViewById(R.id.etElectionsYear)).setText("20x4");
		TestSupport.click(calendar, R.id.btnshwtblelections);
		assertTrue(ShadowToast.showedToast("Ошибка в поле номера года вычислений"));
	}

	@Test
	public void electionsOfTheLunarDayGroup()
	{
		// Type position 13 shows as "Выбор 14".
		select(R.id.spElectionsType, 13);
		String list = about(R.id.btnshwtblelections);
		assertTrue(list, list.contains("Выбор 14") && list.contains(calendar.getString(R.string.from)));
	}

	@Test
	public void pickingADateAndATimeThenBackToNow() throws Exception
	{
		// The date part of twTime before any change, compared again after the reset.
		String today = text(R.id.twTime).split(" ")[0];
		TestSupport.click(calendar, R.id.btnDay);
		assertTrue(TestSupport.shown(calendar, R.id.lltimedate) && TestSupport.shown(calendar, R.id.DateMain_));
		((DatePicker)calendar.findViewById(R.id.DateMain_)).updateDate(2024, 0, 12);
		TestSupport.click(calendar, R.id.btnTimeDateOK);
		TestSupport.await("the picked date", () -> text(R.id.twTime).startsWith("12.January 2024"));

		TestSupport.click(calendar, R.id.btnTime);
		assertTrue(TestSupport.shown(calendar, R.id.TimeMain));
		TibetAstrologyApp.setPickerTime((TimePicker)calendar.findViewById(R.id.TimeMain), 15, 30);
		TestSupport.click(calendar, R.id.btnTimeDateOK);
		TestSupport.await("the picked time", () -> text(R.id.twTime).startsWith("12.January 2024 15:30:00"));
		// The table is recomputed for the picked moment and shows lunar day 1.
		assertEquals("1", text(R.id.twMd));

		TestSupport.click(calendar, R.id.btnDay);
		TestSupport.click(calendar, R.id.btnTimeDateCancel);
		// Cancel hides the picker panel without applying anything.
		assertFalse(TestSupport.shown(calendar, R.id.lltimedate));
		TestSupport.click(calendar, R.id.btnReset);
		// Reset goes back to the current time, so twTime starts with today's date again.
		TestSupport.await("now", () -> text(R.id.twTime).startsWith(today));
	}

	@Test
	public void manualSunriseAndSunsetThenComputedOnes() throws Exception
	{
		String computedBegin = text(R.id.twMdBegin);
		TestSupport.click(calendar, R.id.btnTimeRise);
		TimePicker picker = calendar.findViewById(R.id.TimeMain);
		// The time picker opens on the computed sunrise, whose hour and minute appear in twMdBegin
		// as " HH:MM:".
		assertTrue(computedBegin.contains(String.format(" %02d:%02d:", picker.getHour(), picker.getMinute())));
		// The first OK sets the sunrise to 07:00 and the second, on the same picker, the sunset to
		// 19:00; the lunar day then begins at the manual sunrise.
		TibetAstrologyApp.setPickerTime(picker, 7, 0);
		TestSupport.click(calendar, R.id.btnTimeDateOK);
		TibetAstrologyApp.setPickerTime(picker, 19, 0);
		TestSupport.click(calendar, R.id.btnTimeDateOK);
		TestSupport.await("the manual sunrise", () -> text(R.id.twMdBegin).endsWith(" 07:00:00"));
		// btnResetRiseSet drops the manual times, so the begin text returns to exactly the
		// computed value.
		TestSupport.click(calendar, R.id.btnResetRiseSet);
		TestSupport.await("the computed sunrise", () -> text(R.id.twMdBegin).equals(computedBegin));
	}

	@Test
	public void expandCollapseAndBackToTheTable()
	{
		// llS and llB are never shown together; the expand and collapse buttons swap them.
		assertTrue(TestSupport.shown(calendar, R.id.llS) && !TestSupport.shown(calendar, R.id.llB));
		TestSupport.click(calendar, R.id.llExpand);
		assertTrue(TestSupport.shown(calendar, R.id.llB) && !TestSupport.shown(calendar, R.id.llS));
		TestSupport.click(calendar, R.id.llCollapse);
		assertTrue(TestSupport.shown(calendar, R.id.llS) && !TestSupport.shown(calendar, R.id.llB));

		about(R.id.btnWeekDay);
		TestSupport.click(calendar, R.id.btnshwtbl);
		// btnshwtbl returns from a text panel to the table sv0.
		assertTrue(TestSupport.shown(calendar, R.id.sv0) && !TestSupport.shown(calendar, R.id.sv1));
		TestSupport.click(calendar, R.id.btnSavdakDay);
		TestSupport.click(calendar, R.id.btnbck);
		// Back from the setup panel also returns to sv0 and hides llcursetup.
		assertTrue(TestSupport.shown(calendar, R.id.sv0) && !TestSupport.shown(calendar, R.id.llcursetup));
	}

	@Test
	public void newsOpensTheWebPage()
	{
		TestSupport.click(calendar, R.id.btnSite);
		Intent browse = shadowOf(calendar).getNextStartedActivity();
		// btnSite starts a view intent for the news page.
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("https://calendar.example/novosti/", browse.getDataString());
	}

	@Test
	public void positionAndDateResultIsApplied() throws Exception
	{
		TestSupport.click(calendar, R.id.btnPickDate);
		ShadowActivity.IntentForResult request = shadowOf(calendar).getNextStartedActivityForResult();
		// Request code 0 marks the position screen.
		assertEquals(0, request.requestCode);
		// Latitudes travel as degrees times 1e7: 557500000 is 55.75.
		assertEquals(557500000L, request.intent.getLongExtra("latitude_man", 0));
		// The returned extras use the same scaling: 277016900 is 27.70169 and 853206000 is 85.3206
		// degrees.
		Intent result = new Intent().putExtra("NOTislocman", false).putExtra("latitude_man", 277016900L).putExtra("longitude_man", 853206000L);
		shadowOf(calendar).receiveResult(request.intent, Activity.RESULT_OK, result);
		// 27.70169 degrees prints as 27° 42', since 0.70169 × 60 = 42.1 minutes.
		TestSupport.await("the new place", () -> text(R.id.twLat).startsWith("27° 42'"));
		assertTrue(text(R.id.twLon).startsWith("85° 19'"));
		assertEquals(TestSupport.lunarDayBegin(calendar, 27.701690, 85.3206), text(R.id.twMdBegin));
	}
}
