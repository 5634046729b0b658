/*
 * Covers the settings screen, the position and date screen with decimal and degree entry, the
 * online city search against the HttpServer from TestSupport.geonames(), picking a point on the
 * map, parceling a Record, and location fixes reaching the calendar. Screens are started one at a
 * time from the intents the previous screen recorded, and each result is handed back with
 * receiveResult, so the chain from calendar to position to cities or map runs without a real
 * activity stack. Coordinates travel as long extras holding degrees times 1e7. start() resets
 * TestSupport and passes the installer check; finish() cleans up.
 */
package ru.ps.tibetastrology;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ru.ps.data.Record;
import ru.ps.tibetastrology.promo.R;

/** Jobs 19 to 23 and 27: settings, position and date, city search, map and location. */
@RunWith(RobolectricTestRunner.class)
public class PositionTest
{
	/**
	 * Set only by calendar(); tests that never call it leave it null.
	 */
	private ACalendar calendar;

	@Before
	public void start() throws Exception
	{
		TestSupport.reset();
		TestSupport.installFromStore();
	}

	@After
	public void finish()
	{
		TestSupport.finish();
	}

	private ACalendar calendar() throws Exception
	{
		// The field keeps this instance so that later receiveResult calls reach the same calendar.
		calendar = TestSupport.start(ACalendar.class, null);
		TestSupport.await("the main table", () -> TestSupport.text(calendar, R.id.twMd).length() > 0);
		return calendar;
	}

	/** Opens the position screen from the calendar, as btnPickDate does. */
	private ShadowActivity.IntentForResult pickDate() throws Exception
	{
		TestSupport.click(calendar(), R.id.btnPickDate);
		return shadowOf(calendar).getNextStartedActivityForResult();
	}

	private static void type(Activity activity, int id, String text)
	{
		((EditText)activity.findViewById(id)).setText(text);
	}

	/** Searches by name; the click hides the list until the answer has come. */
	private static void search(ACityListOnline cities, String name) throws Exception
	{
		type(cities, R.id.searchstr, name);
		TestSupport.click(cities, R.id.btnsrc);
		TestSupport.await("the answer for '" + name + "'", () -> TestSupport.shown(cities, R.id.outList));
	}

	private static Intent save(Activity screen)
	{
		// save asserts that the screen finished with RESULT_OK before returning its result, so
		// every caller checks this too.
		TestSupport.click(screen, R.id.btnsave);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		return shadowOf(screen).getResultIntent();
	}

	@Test
	public void settingsOkStoresAndReturnsTheTheme()
	{
		// APref is started alone, with no calendar behind it.
		APref settings = TestSupport.start(APref.class, null);
		TextView sample = settings.findViewById(R.id.tvAboutTextSize);
		float size = sample.getTextSize();
		TestSupport.click(settings, R.id.btnplus);
		// One click on btnplus enlarges the sample, and the stored textsize is the old size plus
		// 2.
		assertTrue(sample.getTextSize() > size);
		((Spinner)settings.findViewById(R.id.ThemeSpinner)).setSelection(0);
		((Spinner)settings.findViewById(R.id.AyanSpinner)).setSelection(2);
		((Spinner)settings.findViewById(R.id.SunriseSpinner)).setSelection(1);
		((Spinner)settings.findViewById(R.id.DiscSpinner)).setSelection(1);
		((Spinner)settings.findViewById(R.id.TibetOrPhaseSpinner)).setSelection(1);
		((Spinner)settings.findViewById(R.id.BgSpinner)).setSelection(2);
		TestSupport.click(settings, R.id.btnOKnew);
		// Spinner positions are stored as they are, except the theme: position 0 comes back as
		// theme 1, both in the result and in the preferences.
		assertEquals(1, shadowOf(settings).getResultIntent().getIntExtra("themeofapplication", 0));
		SharedPreferences prefs = TibetAstrologyApp.getPrefs(settings);
		assertEquals(1, prefs.getInt("themeofapplication", 0));
		assertEquals(2, prefs.getInt("AYANTYPE", 0));
		assertEquals(1, prefs.getInt(TibetAstrologyApp.sunriseBasedKey, 0));
		assertEquals(1, prefs.getInt(TibetAstrologyApp.discPositionKey, 0));
		assertEquals(1, prefs.getInt(TibetAstrologyApp.tibetOrPhaseKey, 0));
		assertEquals(2, prefs.getInt(TibetAstrologyApp.showBgPrefKey, 0));
		assertEquals(size + 2, prefs.getFloat("textsize", 0), 0.01);
	}

	@Test
	public void settingsBackStoresNothing()
	{
		APref settings = TestSupport.start(APref.class, null);
		((Spinner)settings.findViewById(R.id.AyanSpinner)).setSelection(2);
		TestSupport.click(settings, R.id.btnbck);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
		// After Back not even the AYANTYPE key exists, so the spinner change was never written.
		assertFalse(TibetAstrologyApp.getPrefs(settings).contains("AYANTYPE"));
	}

	@Test
	public void decimalEntryWithTheTogglesIsSavedBackToTheCalendar() throws Exception
	{
		ShadowActivity.IntentForResult request = pickDate();
		// posindegrees false selects the single decimal fields instead of the degree fields.
		ASetTimePos position = TestSupport.start(ASetTimePos.class, request.intent.putExtra("posindegrees", false));
		assertTrue(TestSupport.shown(position, R.id.Lat_et) && !TestSupport.shown(position, R.id.Lat_DEG));
		// "33,5 S" checks a comma as the decimal separator and a trailing S for south, and gives
		// -33.5, so -335000000.
		type(position, R.id.Lat_et, "33,5 S");
		// 151.2 × 1e7 = 1512000000.
		type(position, R.id.Lon_et, "151.2");
		// The two toggle clicks make both NOTislocman and NOTistzman false in the result.
		TestSupport.click(position, R.id.usecurpos_tb);
		TestSupport.click(position, R.id.usecurtz_tb);
		((Spinner)position.findViewById(R.id.spTZ)).setSelection(28);
		Intent result = save(position);
		assertEquals(-335000000L, result.getLongExtra("latitude_man", 0));
		assertEquals(1512000000L, result.getLongExtra("longitude_man", 0));
		assertFalse(result.getBooleanExtra("NOTislocman", true));
		assertFalse(result.getBooleanExtra("NOTistzman", true));
		assertEquals(28, result.getIntExtra("timezone", 0));

		shadowOf(calendar).receiveResult(request.intent, Activity.RESULT_OK, result);
		// The calendar prints the saved latitude in decimal, -33.5, because this entry was
		// decimal.
		TestSupport.await("the saved place", () -> TestSupport.text(calendar, R.id.twLat).equals("-33.5"));
		assertTrue(TestSupport.text(calendar, R.id.twTime).endsWith("Australia/Sydney"));
	}

	@Test
	public void degreeEntryFromTheCurrentPositionAndZone() throws Exception
	{
		ShadowActivity.IntentForResult request = pickDate();
		// Extras put on the request: degree entry, a stored position, and latitude_ -125000000,
		// which is -12.5 degrees.
		request.intent.putExtra("posindegrees", true).putExtra("haspositionini", true).putExtra("latitude_", -125000000L);
		ASetTimePos position = TestSupport.start(ASetTimePos.class, request.intent);
		assertTrue(TestSupport.shown(position, R.id.Lat_DEG) && !TestSupport.shown(position, R.id.Lat_et));
		// -12.5 prints as 12° 30' 00.0" S: 0.5 × 60 = 30 minutes, and the minus sign becomes S.
		assertEquals("12° 30' 00.0\" S", TestSupport.text(position, R.id.curLat));
		// btnFromCurrent copies the current latitude into the degree fields: 12 degrees and
		// position 1 of the hemisphere spinner.
		TestSupport.click(position, R.id.btnFromCurrent);
		assertEquals("12", TestSupport.text(position, R.id.Lat_deg_et_));
		assertEquals(1, ((Spinner)position.findViewById(R.id.Lat_sp)).getSelectedItemPosition());
		type(position, R.id.Lon_deg_et, "37");
		type(position, R.id.Lon_min_et, "45");
		type(position, R.id.Lon_sec_et, "20.5");
		((Spinner)position.findViewById(R.id.spTZ)).setSelection(3);
		// btnFromCurrentTZ reads the JVM's default zone, so setting it first makes the spinner
		// jump to Asia/Kathmandu.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"));
		TestSupport.click(position, R.id.btnFromCurrentTZ);
		assertEquals("Asia/Kathmandu", ((Spinner)position.findViewById(R.id.spTZ)).getSelectedItem());
		Intent result = save(position);
		assertEquals(-125000000L, result.getLongExtra("latitude_", 0));
		// The manual latitude is the one copied from the current position.
		assertEquals(-125000000L, result.getLongExtra("latitude_man", 0));
		// 37° 45' 20.5" is 37 + 0.75 + 0.0056944 = 37.7556944 degrees; times 1e7 that is 377556944
		// once the cast drops the fraction.
		assertEquals((long)((37 + 45 / 60d + 20.5 / 3600) * 1e7), result.getLongExtra("longitude_man", 0));
		assertTrue(result.getBooleanExtra("posindegrees", false));
	}

	@Test
	public void positionBackReturnsNothing() throws Exception
	{
		ASetTimePos position = TestSupport.start(ASetTimePos.class, pickDate().intent);
		TestSupport.click(position, R.id.btnbck);
		// Back returns RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(position).getResultCode());
	}

	@Test
	public void citySearchFillsPlaceAndZone() throws Exception
	{
		HttpServer geonames = TestSupport.geonames();
		// The finally block stops the server even when an assertion fails, so it does not outlive
		// this test.
		try
		{
			ShadowActivity.IntentForResult request = pickDate();
			ASetTimePos position = TestSupport.start(ASetTimePos.class, request.intent);
			TestSupport.click(position, R.id.btnCListOnline);
			ShadowActivity.IntentForResult cityRequest = shadowOf(position).getNextStartedActivityForResult();
			// Request code 9 is the city list, and 10, further below, is the map.
			assertEquals(9, cityRequest.requestCode);
			ACityListOnline cities = TestSupport.start(ACityListOnline.class, cityRequest.intent);
			ListView list = cities.findViewById(R.id.outList);

			// An empty query ends in an empty list, not an error.
			search(cities, "");
			assertEquals(0, list.getAdapter().getCount());

			search(cities, "moscow");
			assertEquals(2, list.getAdapter().getCount());
			list.measure(0, 0);
			list.layout(0, 0, 480, 800);
			TextView row = (TextView)list.getAdapter().getView(0, null, list).findViewById(R.id.item);
			TextView coordinates = (TextView)list.getAdapter().getView(1, null, list).findViewById(R.id.txt);
			assertEquals("Moscow\nEurope/Moscow", row.getText().toString());
			// The two Moscow rows differ; the second lies at 117° W.
			assertEquals("46° 43' 56.6\" N\n117° 00' 00.61\" W", coordinates.getText().toString());

			// A search with no match empties the list, and searching again refills it, so old rows
			// are not kept.
			search(cities, "atlantis");
			assertEquals(0, list.getAdapter().getCount());

			search(cities, "moscow");
			assertEquals(2, list.getAdapter().getCount());
			// Clicking row 0 puts its Record under fulldata; handed to the position screen, it
			// fills Lat_et and sets the zone spinner.
			list.performItemClick(null, 0, 0);
			Record moscow = shadowOf(cities).getResultIntent().getParcelableExtra("fulldata");
			shadowOf(position).receiveResult(cityRequest.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
			assertEquals("55.75222", TestSupport.text(position, R.id.Lat_et));
			assertEquals("Europe/Moscow", ((Spinner)position.findViewById(R.id.spTZ)).getSelectedItem());
			Intent result = save(position);
			// latitude_man divided by 1e7 matches the record's latitude within 1e-5.
			assertEquals(moscow.getLatitude(), result.getLongExtra("latitude_man", 0) / 1e7, 1e-5);
			// Europe/Moscow is zone index 15.
			assertEquals(15, result.getIntExtra("timezone", 0));
		}
		finally
		{
			geonames.stop(0);
		}
	}

	@Test
	public void aRecordSurvivesAParcel()
	{
		Record record = new Record();
		record.setTitle("Lhasa");
		record.setLatitude(29.65);
		record.setLongitude(91.1);
		record.setComment("Asia/Shanghai");
		Parcel parcel = Parcel.obtain();
		record.writeToParcel(parcel, 0);
		// setDataPosition(0) rewinds the parcel so that createFromParcel reads from the start of
		// what was written.
		parcel.setDataPosition(0);
		Record copy = (Record)Record.CREATOR.createFromParcel(parcel);
		assertEquals("Lhasa", copy.getTitle());
		assertEquals(29.65, copy.getLatitude(), 0);
		assertEquals(91.1, copy.getLongitude(), 0);
		assertEquals("Asia/Shanghai", copy.getComment());
	}

	@Test
	public void mapMoveThenSaveFillsTheManualFields() throws Exception
	{
		ASetTimePos position = TestSupport.start(ASetTimePos.class, pickDate().intent);
		TestSupport.click(position, R.id.btnGMaps);
		ShadowActivity.IntentForResult mapRequest = shadowOf(position).getNextStartedActivityForResult();
		assertEquals(10, mapRequest.requestCode);
		// The map opens on the current position, 55.75, under both keys.
		assertEquals(55.75, mapRequest.intent.getDoubleExtra(TibetAstrologyApp.latitudeKey, 0), 1e-6);
		assertEquals(55.75, mapRequest.intent.getDoubleExtra(TibetAstrologyApp.currentLatitudeKey, 0), 1e-6);
		AGMap map = TestSupport.start(AGMap.class, mapRequest.intent);
		SupportMapFragment fragment = (SupportMapFragment)map.getSupportFragmentManager().findFragmentById(R.id.map);
		// The callback moves the camera to 27.7, 85.3, and save then returns that point.
		fragment.getMapAsync(googleMap -> googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(27.7, 85.3), 12f)));
		Intent result = save(map);
		assertEquals(27.7, result.getDoubleExtra(TibetAstrologyApp.latitudeKey, 0), 0);
		shadowOf(position).receiveResult(mapRequest.intent, Activity.RESULT_OK, result);
		// The map result fills the decimal fields with 27.7 and 85.3.
		assertEquals("27.7", TestSupport.text(position, R.id.Lat_et));
		assertEquals("85.3", TestSupport.text(position, R.id.Lon_et));
	}

	@Test
	public void mapBackCancels() throws Exception
	{
		ASetTimePos position = TestSupport.start(ASetTimePos.class, pickDate().intent);
		TestSupport.click(position, R.id.btnGMaps);
		AGMap map = TestSupport.start(AGMap.class, shadowOf(position).getNextStartedActivityForResult().intent);
		TestSupport.click(map, R.id.btnbck);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(map).getResultCode());
		// The position screen receives no result, so its field keeps the starting 55.75.
		assertEquals("55.75", TestSupport.text(position, R.id.Lat_et));
	}

	@Test
	public void networkAndGpsFixesReachTheTableAndThePreferences() throws Exception
	{
		// Permissions, both providers and USEGPS are set before calendar() starts the screen.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.GET_ACCOUNTS);
		LocationManager manager = (LocationManager)RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		SharedPreferences prefs = TibetAstrologyApp.getPrefs(RuntimeEnvironment.getApplication());
		prefs.edit().putBoolean("USEGPS", true).commit();
		calendar();
		// Waiting for both requests makes sure the listeners exist before any fix is sent.
		TestSupport.await("the listeners", () -> calendar.networkRequested && calendar.gpsRequested);
		// A network fix at -33.86785 shows as 33° 52' (0.86785 × 60 = 52.07), is stored as
		// -338678500, clears isgps and sets HEMISPHERE to false.
		shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, -33.86785, 151.20732));
		TestSupport.await("the network fix in the table", () -> TestSupport.text(calendar, R.id.twLat).startsWith("33° 52'"));
		assertEquals(-338678500L, prefs.getLong("latitude_", 0));
		assertTrue(prefs.getBoolean("haspositionini", false));
		assertFalse(prefs.getBoolean("isgps", true));
		TestSupport.await("the southern hemisphere", () -> !prefs.getBoolean("HEMISPHERE", true));

		// The later GPS fix replaces the network one, sets isgps and turns HEMISPHERE back to
		// true.
		shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 29.65, 91.1));
		TestSupport.await("the gps fix in the table", () -> TestSupport.text(calendar, R.id.twLat).startsWith("29° 38'"));
		assertTrue(prefs.getBoolean("isgps", false));
		TestSupport.await("the northern hemisphere", () -> prefs.getBoolean("HEMISPHERE", false));
	}

	private static Location fix(String provider, double latitude, double longitude)
	{
		Location fix = new Location(provider);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// Each fix carries the current time as its timestamp.
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	@Test
	public void withoutAPositionTheWarningShows() throws Exception
	{
		// Without a fix or a stored position, the calendar shows the warning toast once it starts.
		calendar();
		String warning = calendar.getString(R.string.Position) + ": " + calendar.getString(R.string.notini);
		TestSupport.await("the warning", () -> ShadowToast.showedToast(warning));
	}
}
