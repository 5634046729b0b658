/*
 * Robolectric tests of the app's start: the installer check that closes ACalendar, the first fill
 * of the main table, the theme's background image and its out-of-memory fallback, the theme change
 * that restarts the screen, and crash reporting through ACRA. reset() before and finish() after
 * each test clear TestSupport's shared state. installFromStore() has to run before start() for the
 * calendar to stay open. Results that arrive asynchronously are polled with TestSupport.await
 * rather than read at once.
 */
package ru.ps.tibetastrology;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import ru.ps.tibetastrology.promo.R;

/** Jobs 1 to 4: the start, the background, the theme and the crash report. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	@After
	public void finish()
	{
		TestSupport.finish();
	}

	@Before
	public void reset() throws Exception
	{
		TestSupport.reset();
	}

	@Test
	public void outsideTheStoreTheCalendarClosesItself()
	{
		// Without installFromStore the installer check finishes the activity during its start.
		assertTrue(TestSupport.start(ACalendar.class, null).isFinishing());
	}

	@Test
	public void behindTheCheckTheMainTableFillsIn() throws Exception
	{
		TestSupport.installFromStore();
		ACalendar calendar = TestSupport.start(ACalendar.class, null);
		assertFalse(calendar.isFinishing());
		TextView table = calendar.findViewById(R.id.twMd);
		// The table is drawn in the garamond.ttf asset font.
		assertEquals("garamond.ttf", shadowOf(table.getTypeface()).getFontDescription().getFamilyName());
		// The table fills in asynchronously, so the test polls until twMd has text before reading
		// it.
		TestSupport.await("the main table", () -> TestSupport.text(calendar, R.id.twMd).length() > 0);
		int lunarDay = Integer.parseInt(TestSupport.text(calendar, R.id.twMd));
		assertTrue(lunarDay >= 1 && lunarDay <= 30);
		// 55.75 degrees prints as 55° 45' 00.0" N, since 0.75 × 60 = 45 minutes.
		assertEquals("55° 45' 00.0\" N", TestSupport.text(calendar, R.id.twLat));
		// 37.583333333333336 is the double nearest to 37° 35', the same place as the latitude
		// above.
		assertEquals(TestSupport.lunarDayBegin(calendar, 55.75, 37.583333333333336), TestSupport.text(calendar, R.id.twMdBegin));
		for (int id : new int[] {R.id.twTime, R.id.twMdBegin, R.id.twMdEnd, R.id.twNak, R.id.twNakBegin, R.id.twWeekDay, R.id.twPLHS, R.id.twPLHSEnd})
			assertFalse(TestSupport.text(calendar, id).isEmpty());
	}

	@Test
	public void aBackgroundOfTheThemeShows() throws Exception
	{
		TestSupport.installFromStore();
		ACalendar calendar = TestSupport.start(ACalendar.class, null);
		ImageView background = calendar.findViewById(R.id.background);
		TestSupport.await("a background", () -> background.getDrawable() instanceof BitmapDrawable);
		// Robolectric records the resource id each bitmap was decoded from, which lets the test
		// name the background that was chosen.
		int resId = shadowOf(((BitmapDrawable)background.getDrawable()).getBitmap()).getCreatedFromResId();
		// The entry name after its first two characters is a number, and the dark theme's
		// backgrounds run from 14 to 26.
		int number = Integer.parseInt(calendar.getResources().getResourceEntryName(resId).substring(2));
		assertTrue("dark theme background " + number, number >= 14 && number <= 26);
	}

	/** Decoding runs out of memory, as a large image can on a device. */
	@Implements(BitmapFactory.class)
	public static class OutOfMemoryBitmapFactory extends ShadowBitmapFactory
	{
		@Implementation
		protected static Bitmap decodeResource(Resources resources, int id, BitmapFactory.Options options)
		{
			// Every decodeResource call under this shadow throws, so each background load fails.
			throw new OutOfMemoryError("test");
		}
	}

	@Test
	@Config(shadows = OutOfMemoryBitmapFactory.class)
	public void aFailedDecodeTurnsBackgroundsOff() throws Exception
	{
		TestSupport.installFromStore();
		ACalendar calendar = TestSupport.start(ACalendar.class, null);
		// After the failure the app shows the ErrorBackground toast.
		TestSupport.await("the error toast", () -> ShadowToast.showedToast(calendar.getString(R.string.ErrorBackground)));
		// 2 is stored under showBgPrefKey; the default of 1 here makes a missing key fail the
		// test.
		assertEquals(2, TibetAstrologyApp.getPrefs(calendar).getInt(TibetAstrologyApp.showBgPrefKey, 1));
		// The ImageView still holds a BitmapDrawable, but one with no bitmap.
		assertNull(((BitmapDrawable)((ImageView)calendar.findViewById(R.id.background)).getDrawable()).getBitmap());
	}

	@Test
	public void theSettingsThemeRestartsTheCalendarInThatStyle() throws Exception
	{
		TestSupport.installFromStore();
		ACalendar calendar = TestSupport.start(ACalendar.class, null);
		// The settings flow runs by hand: APref is started from the intent the calendar recorded,
		// theme position 0 is chosen and confirmed, and its result is passed back to the calendar
		// as onActivityResult would get it.
		TestSupport.click(calendar, R.id.btnsettings);
		Intent settingsIntent = shadowOf(calendar).getNextStartedActivityForResult().intent;
		APref settings = TestSupport.start(APref.class, settingsIntent);
		((Spinner)settings.findViewById(R.id.ThemeSpinner)).setSelection(0);
		TestSupport.click(settings, R.id.btnOKnew);
		shadowOf(calendar).receiveResult(settingsIntent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
		// Handling the result finishes the calendar and starts a fresh ACalendar, which the test
		// then starts from that intent.
		assertTrue(calendar.isFinishing());
		Intent restart = shadowOf(calendar).getNextStartedActivity();
		assertEquals(ACalendar.class.getName(), restart.getComponent().getClassName());
		ACalendar light = TestSupport.start(ACalendar.class, restart);
		// Spinner position 0 gives theme 1 and a white root background.
		assertEquals(1, ThemeManager.getTheme());
		assertEquals(0xffffffff, ((ColorDrawable)light.findViewById(R.id.root).getBackground()).getColor());
	}

	@Test
	public void aCrashShowsTheToastAndHandsTheReportToMail() throws Exception
	{
		// ACRA keeps the application of the first test in this JVM: the app's own init, for this one.
		Field held = ACRA.class.getDeclaredField("mApplication");
		held.setAccessible(true);
		// Clearing the static mApplication by reflection lets ACRA.init run again against this
		// test's application.
		held.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		ACRA.init(app);
		// handleException starts the report flow without a real crash; the toast and the mail
		// intent come later, hence the two awaits.
		ACRA.getErrorReporter().handleException(new IllegalStateException("test crash"));
		TestSupport.await("the crash toast", () -> ShadowToast.showedToast(app.getString(R.string.crash_toast_text)));
		TestSupport.await("the mail", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent mail = shadowOf(app).getNextStartedActivity();
		// startsWith accepts both the SEND and the SEND_MULTIPLE actions.
		assertTrue(mail.toString(), mail.getAction().startsWith("android.intent.action.SEND"));
	}
}
