/*
 * Base activity that supplies a location, time and time zone to subclasses. initContent loads the
 * time zone list and saved location and time preferences, applies the chosen zone to the shared
 * date formats, asks for permissions and, with autoLocate, registers location listeners. When
 * onImageSizeChanged fires it schedules LocationPollTask on a single worker thread, and each pass
 * hands getEffectiveLocation's result to the subclass's onPositionUpdated. onLocation stores each
 * reported fix, polling stops in onPause and location updates are removed in onDestroy.
 */
package ru.ps.tibetastrology;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import ru.ps.tibetastrology.promo.R;

public abstract class LocationActivity extends BaseActivity implements LocationCallback {

	/**
	 * Position and time chosen in settings; getEffectiveLocation falls back to its coordinates and
	 * takes its time when useCurrentTime is false.
	 */
	protected Location manualLocation;
	/**
	 * Latest position: preference values at start, then the last known network fix, then each fix
	 * passed to onLocation.
	 */
	protected Location location;
	protected Toast toast;
	/**
	 * True when location is enabled and airplane mode is off, or once a fix arrives.
	 */
	protected boolean positionDetected = true;
	private boolean useGps = false;
	/**
	 * These values are only defaults; loadLocationPreferences replaces each one stored in
	 * preferences, and hasInitialPosition also turns true on the first onLocation call.
	 */
	public boolean useManualLocation = true, useCurrentTime = true,
			hasInitialPosition = false, useDeviceTimeZone = true;
	public boolean positionInDegrees = true;

	/**
	 * Index into timeZoneIds, read only when useDeviceTimeZone is false; it must lie inside the
	 * tz_ar array.
	 */
	protected int timeZoneIndex = 15;
	protected TimeZone timeZone;
	protected Calendar calendar;
	/**
	 * These formats are static, so applyTimeZone changes their zone for every class that uses
	 * them. SimpleDateFormat is not thread-safe, so use each shared instance from one thread at a
	 * time.
	 */
	protected static SimpleDateFormat dateMinuteFormat = new SimpleDateFormat(
			"MM/dd/yyyy HH:mm", Locale.getDefault()), timeFormat = new SimpleDateFormat("HH:mm",
			Locale.getDefault());
	protected static SimpleDateFormat dayMonthTimeFormat = new SimpleDateFormat("dd MMM HH:mm",
			Locale.getDefault());
	protected static SimpleDateFormat timeDateYearFormat = new SimpleDateFormat(
			"HH:mm dd.MMM.yyyy", Locale.getDefault());
	protected static SimpleDateFormat timeSecondsDateFormat = new SimpleDateFormat(
			"HH:mm:ss dd.MMM.yyyy", Locale.getDefault());
	protected static SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
	protected static SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM yyyy",
			Locale.getDefault());
	protected static SimpleDateFormat shortTimeDateFormat = new SimpleDateFormat("HH:mm dd.MMM.yy",
			Locale.getDefault());
	protected static SimpleDateFormat lineBreakTimeDateFormat = new SimpleDateFormat(
			"HH:mm\ndd.MMM.yy", Locale.getDefault());
	protected static SimpleDateFormat secondsTimeFormat = new SimpleDateFormat("HH:mm:ss",
			Locale.getDefault());

	protected static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.getDefault());

	protected static SimpleDateFormat isoMonthFormat = new SimpleDateFormat("yyyy-MM",
			Locale.getDefault());

	protected static SimpleDateFormat longDateFormat = new SimpleDateFormat(
			"E yyyy.MM.dd 'at' hh:mm:ss a zzz", Locale.getDefault());

	protected static SimpleDateFormat dayMonthHourFormat = new SimpleDateFormat("dd-MMM HH:mm",
			Locale.getDefault());

	protected static SimpleDateFormat dayMonthNumTimeFormat = new SimpleDateFormat("dd MM HH:mm",
			Locale.getDefault());

	protected static SimpleDateFormat dotDayMonthTimeFormat = new SimpleDateFormat("dd.MM HH:mm",
			Locale.getDefault());

	protected static SimpleDateFormat dayMonthTimeSecondsFormat = new SimpleDateFormat(
			"dd MM HH:mm:ss", Locale.getDefault());

	protected static SimpleDateFormat slashDayTimeFormat = new SimpleDateFormat("dd/MM/HH:mm:ss",
			Locale.getDefault());

	public static SimpleDateFormat dotDateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm",
			Locale.getDefault());
	public static SimpleDateFormat shortDotDateFormat = new SimpleDateFormat("dd.MM HH:mm",
			Locale.getDefault());

	/**
	 * Filled from the tz_ar resource in initContent; applyTimeZone looks up timeZoneIndex in it.
	 */
	private ArrayList timeZoneIds = new ArrayList(); // time zone ids
	/**
	 * applyTimeZone resets this to the current time.
	 */
	public long startTime = System.currentTimeMillis();
	/**
	 * The scheduler, its future and the task exist only between startPolling and cancelPolling,
	 * which nulls all three.
	 */
	private ScheduledExecutorService scheduler;
	private ScheduledFuture pollFuture;
	private Runnable pollTask;
	/**
	 * Reset by startPolling and raised by LocationPollTask for each pass that ends with
	 * hasInitialPosition true.
	 */
	public long pollCount = 0;
	public boolean autoLocate = true;
	LocationManager locationManager;
	LocationListener gpsListener, networkListener;
	/**
	 * Set by GpsUpdateTask and NetworkUpdateTask once they register, cleared by
	 * removeLocationUpdates; requestLocationUpdates posts a registration only while its flag is
	 * false.
	 */
	boolean gpsRequested = false;

	boolean networkRequested = false;

	// runtime permissions exist only from API 23 on
	boolean permissionGranted = Build.VERSION.SDK_INT < 23;

	@SuppressWarnings("unchecked")
	@Override
	protected void initContent(Bundle savedInstanceState, int contentViewId) {
		// Loaded first because applyTimeZone reads it when a manual time zone is chosen.
		timeZoneIds = TibetAstrologyApp.toList(getResources().getStringArray(R.array.tz_ar));

		super.initContent(savedInstanceState, contentViewId);

		initPositionStatus();

		loadLocationPreferences();

		// Must run after loadLocationPreferences, which sets useDeviceTimeZone and timeZoneIndex.
		applyTimeZone();

		// On API 23 and up the permission dialog answers asynchronously, so the listener
		// registration below may still see permissionGranted false; LocationPollTask re-checks the
		// permissions later.
		requestPermissionsIfNeeded();

		if (autoLocate) {
			registerListeners();
			requestLocationUpdates();
		}
	}

	/**
	 * Only lowers the flag when a permission is missing and never raises it;
	 * onRequestPermissionsResult and LocationPollTask set it true.
	 */
	@SuppressLint("NewApi")
	private void requestPermissionsIfNeeded() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (!hasAllPermissions()) {
				permissionGranted = false;
				requestPermissions(TibetAstrologyApp.locationPermissions, 34554);
			}
		} else {
			permissionGranted = true;
		}
	}

	/**
	 * All three must be granted, GET_ACCOUNTS included alongside the two location permissions;
	 * below API 23 each check is true.
	 */
	boolean hasAllPermissions() {
		boolean result = hasFineLocationPermission();
		result = result && hasCoarseLocationPermission();
		result = result && hasAccountsPermission();
		return result;
	}

	@SuppressLint("NewApi")
	private boolean hasPermission(String permissionString) {
		boolean result;
		if (Build.VERSION.SDK_INT < 23) {
			result = true;
		} else {
			result = checkSelfPermission(permissionString) == PackageManager.PERMISSION_GRANTED;
		}
		return result;
	}

	private boolean hasFineLocationPermission() {
		return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	private boolean hasCoarseLocationPermission() {
		return hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	private boolean hasAccountsPermission() {
		return hasPermission(Manifest.permission.GET_ACCOUNTS);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
		case 34554:
			// Only the first entry of grantResults is checked; an empty array, as after a
			// cancelled dialog, counts as denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				permissionGranted = true;
			} else {

				Toast.makeText(this, ":(", Toast.LENGTH_LONG).show();
				permissionGranted = false;
			}
			break;
		}
	}

	@SuppressLint("ShowToast")
	private void initPositionStatus() {
		boolean hasLocationEnabled = TibetAstrologyApp.isLocationEnabled(this, false);
		boolean isAirplaneModeOn = TibetAstrologyApp.isAirplaneModeOn(this, false);

		// Both must hold: with location on but airplane mode on, positionDetected is false.
		positionDetected = hasLocationEnabled && !isAirplaneModeOn;
		boolean hidePositionStatus = prefs != null && prefs.getBoolean("HIDENOPOS", false);

		String s = "";
		if (!hidePositionStatus) {

			if (!positionDetected) {
				s += getStringRes(R.string.cannotdetectpos) + ".\n"
						+ getStringRes(R.string.cannotdetectposisreason) + ":";
				if (!hasLocationEnabled) {
					s += "\n" + getStringRes(R.string.cannotdetectposswitchedoff);
				}
				if (isAirplaneModeOn) {
					s += "\n" + getStringRes(R.string.cannotdetectposisairplain);
				}

				Toast.makeText(this, s, Toast.LENGTH_LONG).show();
			}
		}
		// The toast is built once and reused by ToastShowTask; a later call keeps the existing
		// one.
		if (toast == null) {

			s = getStringRes(R.string.Position) + ": " + getStringRes(R.string.notini);
			toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
		}
	}

	protected void applyTimeZone() {
		calendar = Calendar.getInstance();
		// Starts from the device zone; a manual choice replaces it with the id at timeZoneIndex,
		// and an id TimeZone.getTimeZone does not know yields GMT.
		TimeZone tz = TimeZone.getDefault();

		if (useDeviceTimeZone) {
			tz = TimeZone.getDefault();
		} else {
			tz = (TimeZone.getTimeZone((String) timeZoneIds.get(timeZoneIndex)));
		}

		timeFormat.setTimeZone(tz);
		dateMinuteFormat.setTimeZone(tz);
		dayMonthHourFormat.setTimeZone(tz);
		dayMonthNumTimeFormat.setTimeZone(tz);
		dotDayMonthTimeFormat.setTimeZone(tz);
		dayMonthTimeSecondsFormat.setTimeZone(tz);
		slashDayTimeFormat.setTimeZone(tz);

		dotDateTimeFormat.setTimeZone(tz);
		shortDotDateFormat.setTimeZone(tz);
		timeDateYearFormat.setTimeZone(tz);
		timeSecondsDateFormat.setTimeZone(tz);
		shortTimeDateFormat.setTimeZone(tz);
		lineBreakTimeDateFormat.setTimeZone(tz);

		secondsTimeFormat.setTimeZone(tz);
		dayMonthTimeFormat.setTimeZone(tz);
		dayFormat.setTimeZone(tz);
		monthYearFormat.setTimeZone(tz);

		calendar.setTimeZone(tz);
		timeZone = tz;

		isoDateFormat.setTimeZone(tz);
		isoMonthFormat.setTimeZone(tz);
		longDateFormat.setTimeZone(tz);
		TibetAstrologyApp.timestampFormat.setTimeZone(tz);

		startTime = calendar.getTimeInMillis();
	}

	protected Location getEffectiveLocation() {

		// Builds a new Location so the stored fix is left untouched; location and manualLocation
		// must be non-null, which loadLocationPreferences ensures.
		Location resultLocation = new Location(location.getProvider());
		resultLocation.setLatitude(location.getLatitude());
		resultLocation.setLongitude(location.getLongitude());
		resultLocation.setTime(location.getTime());

		// This reduces to using the manual values unless positionDetected, useManualLocation and
		// hasInitialPosition are all true; for example, detected but useManualLocation false gives
		// the manual coordinates.
		if ((positionDetected && !useManualLocation) || !positionDetected || !hasInitialPosition
				|| (resultLocation == null)) {
			resultLocation = new Location(manualLocation.getProvider());
			resultLocation.setLatitude(manualLocation.getLatitude());
			resultLocation.setLongitude(manualLocation.getLongitude());
			resultLocation.setTime(manualLocation.getTime());
		}

		// The manual time is used only when useCurrentTime is false; otherwise each call stamps
		// the current time.
		long timestamp = useCurrentTime ? System.currentTimeMillis() : manualLocation.getTime();
		resultLocation.setTime(timestamp);
		return resultLocation;
	}

	protected void loadLocationPreferences() {
		location = new Location("InnerValues");
		// Coordinates are stored as longs scaled by 10^7, so 123456789 reads as 12.3456789 degrees
		// and a missing key gives 0; prefs must be non-null here.
		location.setLatitude(prefs.getLong("latitude_", 0L) / 10000000.0);
		location.setLongitude(prefs.getLong("longitude_", 0L) / 10000000.0);
		location.setTime(System.currentTimeMillis());

		manualLocation = new Location("InnerValues");
		manualLocation.setLatitude(prefs.getLong("latitude_man", 0L) / 10000000.0);
		manualLocation.setLongitude(prefs.getLong("longitude_man", 0L) / 10000000.0);
		manualLocation.setTime(prefs.getLong("date_", System.currentTimeMillis()));
		useGps = prefs.getBoolean("USEGPS", useGps);

		hasInitialPosition = prefs.getBoolean("haspositionini", hasInitialPosition);
		useManualLocation = prefs.getBoolean("NOTislocman", useManualLocation);
		useCurrentTime = prefs.getBoolean("NOTisdateman", useCurrentTime);
		useDeviceTimeZone = prefs.getBoolean("NOTistzman", useDeviceTimeZone);
		timeZoneIndex = prefs.getInt("timezone", timeZoneIndex);
		positionInDegrees = prefs.getBoolean("posindegrees", positionInDegrees);
	}

	@Override
	protected void onImageSizeChanged(int w, int h) {
		Log.d("ABaseLoc", "onLoaded()");

		{
			// Each size change starts a fresh poll schedule when autoLocate is on; in this class
			// polling starts only here.
			if (autoLocate) {
				startPolling();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Polling stops whenever the activity leaves the foreground; onResume does not restart it,
		// so it resumes with the next onImageSizeChanged.
		cancelPolling();
	}

	protected void cancelPolling() {
		if (pollFuture != null) {
			// cancel(true) interrupts a running LocationPollTask, whose wait loop checks the
			// interrupt flag and returns.
			pollFuture.cancel(true);
		}
		pollFuture = null;
		// The null checks and resets let this run with nothing scheduled or more than once.
		if (scheduler != null) {
			scheduler.shutdownNow();
		}
		scheduler = null;
		pollTask = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeLocationUpdates();
	}

	private void registerListeners() {

		// The GPS listener exists only with useGps; the network listener is always created.
		if (useGps) {
			gpsListener = new LocationSaver(this, this);
		}
		networkListener = new LocationSaver(this, this);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location lastKnownCoarseLocation = null;

		// Without permission the last known fix is not read, and location keeps its preference
		// values.
		if (permissionGranted) {
			lastKnownCoarseLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (lastKnownCoarseLocation != null) {
			// This replaces location but leaves hasInitialPosition unchanged, so the manual values
			// still win until onLocation fires.
			location = lastKnownCoarseLocation;
		}
	}

	void requestLocationUpdates() {

		// requestLocationUpdates needs a thread with a Looper and this method also runs on the
		// poll thread, so each registration is posted to the UI thread.
		if (permissionGranted) {

			if (useGps && !gpsRequested) {
				if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					runOnUiThread(new GpsUpdateTask(this));
				}
			}

			if (!networkRequested) {
				if (locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					runOnUiThread(new NetworkUpdateTask(this));
				}
			}
		}
	}

	private void removeLocationUpdates() {

		// locationManager is non-null whenever a listener exists, since registerListeners assigns
		// them together.
		if (gpsListener != null) {
			if (permissionGranted) {
				locationManager.removeUpdates(gpsListener);
			}
			gpsRequested = false;
		}

		if (networkListener != null) {
			if (permissionGranted) {
				locationManager.removeUpdates(networkListener);
			}
			networkRequested = false;
		}

	}

	@Override
	public void onLocation(Location location) {

		// Setting hasInitialPosition ends LocationPollTask's wait loop and lets
		// getEffectiveLocation return this fix when manual mode is on and the position is
		// detected.
		hasInitialPosition = true;
		positionDetected = true;
		this.location = location;
	}

	private void startPolling() {
		pollCount = 0;
		pollTask = new LocationPollTask(this);

		// One thread with a fixed delay, so passes never overlap; each starts the delay after the
		// previous one ends.
		scheduler = Executors.newScheduledThreadPool(1);
		boolean useOftenCalc = prefs.getBoolean("USEOFTENCALC", true);
		// The delay is in milliseconds: 3 when USEOFTENCALC is on, its default, otherwise 12.
		long delay = 12;
		if (useOftenCalc) {
			delay = 3;
		}
		pollFuture = scheduler.scheduleWithFixedDelay(pollTask, 0, delay, TimeUnit.MILLISECONDS);
	}

	protected void showToastIfNeeded(Location location, boolean hideWarning) {
		if (!hideWarning) {
			// The caller is the poll thread, so the toast is shown through the UI thread.
			runOnUiThread(new ToastShowTask(this));
		}
	}

	/**
	 * Called on the poll thread, not the UI thread, once per pass with the effective location.
	 */
	protected abstract void onPositionUpdated(Location location);

}
