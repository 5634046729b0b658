/*
 * The Application class plus static helpers shared by the activities: preference keys and a cached
 * SharedPreferences, background image selection and scaled decoding, degree-minute-second
 * formatting, location and airplane-mode checks, API-dependent TimePicker and Html calls, and an
 * install-source check. onCreate starts crash reporting, records the application context, sets a
 * default font and builds the expected installer name from encodedBytes. Static caches such as
 * prefs, locationManager and dateSymbols are filled on first use and then reused.
 */
package ru.ps.tibetastrology;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.nio.charset.Charset;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

import ru.ps.astrology.AnimalCycle;
import ru.ps.astrology.ColorList;
import ru.ps.astrology.ElementCycle;
import ru.ps.astrology.GenderCycle;
import ru.ps.astrology.PhaseRing;
import ru.ps.astrology.RelativeList;
import ru.ps.tibetastrology.promo.R;

/**
 * ACRA configuration: each report carries the version, Android version, phone model, custom data,
 * stack trace and logcat, and the user is told by a toast.
 */
@ReportsCrashes(
        customReportContent = {ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL,
                ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.LOGCAT}, mailTo = "crash-reports@mail.example",
        mode = ReportingInteractionMode.TOAST, resToastText = R.string.crash_toast_text)

public class TibetAstrologyApp extends Application implements PackageChecker
{
	public static TextView titleView;

	private static SharedPreferences prefs;
	public static DateFormatSymbols dateSymbols;

	public final static Edition edition = Edition.promo;
	// With edition fixed at promo this resolves to the promo package name, which checkPackage
	// tests.
	public final static String packageName = edition==Edition.lite ? "ru.ps.tibetastrology.lite" : edition==Edition.promo ? "ru.ps.tibetastrology.promo" : "ru.ps.tibetastrology";

	// Set in onCreate from encodedBytes and compared with the installer name in
	// isInstalledFromStore.
	private static String installerPackage = "";

	static ColorList colors = new ColorList();
	static ElementCycle elements = new ElementCycle();
	static AnimalCycle animals = new AnimalCycle();
	static RelativeList relatives = new RelativeList();
	static PhaseRing phases = new PhaseRing();
	static GenderCycle genders = new GenderCycle();

	// 28 names: id, name and gender, then birth and calculation fields for the Tibetan and
	// Gregorian calendars.
	public static String[] chartColumnNames = new String[]{
		"id",
		"Name",
		"Gender",

		"YearOfBirthTibet",
		"MonthOfBirthTibet",
		"DayOfBirthTibet",
		"HourOfBirthTibet",
		"YearOfBirthTibetFather",
		"YearOfBirthTibetMother",

		"YearOfCalc",
		"MonthOfCalc",
		"DayOfCalc",
		"HourOfCalc",

		"FamElem",
		"Constellation",
		"WeekDay",
		"Dom",
		"Tendrel",

		"YearOfBirthGrig",
		"MonthOfBirthGrig",
		"DayOfBirthGrig",
		"HourOfBirthGrig",
		"TibetOrGrigCalUse",

		"YearOfCalcGrig",
		"MonthOfCalcGrig",
		"DayOfCalcGrig",
		"HourOfCalcGrig",
		"TibetOrGrigCalUseCalc",
	};

	public final static String[] tagNames = new String[]{"horoscope", "trololo2012", "horoscope2013", "mathan", "tadam", "pupochka", "turkmenbashi", "integral", "limitation", "maths", "totoshka", "minimi", "ogurec", "molodec", "hvostik", "grandyusha", "grand", "brontozavr", "zavr0", "pleshka"};
	public static boolean flagSet = false;

	// Preference keys and intent extra names; changing a value leaves data stored under the old
	// key unread.
	public static String latitudeKey = "latitudegooglemap";
	public static String longitudeKey = "longitudegooglemap";
	public static String currentLatitudeKey = "latitudegooglemapcur";
	public static String currentLongitudeKey = "longitudegooglemapcur";

	public static String cityNameExtra = "cnEXTRA";
	public static String tzNameExtra = "tznEXTRA";
	public static String tzOffsetExtra = "tztEXTRA";
	public static String coordsExtra = "coordsEXTRA";

	public static int screenMode = 1;

	public static String locationsPrefix = "ru.ps.locations";

	// Read into BaseActivity.backgroundMode; BackgroundErrorHandler writes 2 here after a failed
	// load.
	public static String showBgPrefKey = "ISSHOWBGPREF";
	public static String bgColorKey = "BGCOLORROOT";

	// Read into BaseActivity's sunriseMode, discMode and calcMode.
	public static String sunriseBasedKey = "CALCMDSUNRISEBASED";
	public static String discPositionKey = "CALCDISCPOSITION";
	public static String tibetOrPhaseKey = "CALCTIBETORPHASE";

	public final static String[] locationPermissions = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
	// hh with a gives a 12-hour clock with AM/PM. SimpleDateFormat keeps mutable state, so this
	// shared instance should be used from one thread at a time.
	public static SimpleDateFormat timestampFormat = new SimpleDateFormat("E yyyy.MM.dd 'at' hh:mm:ss a zzz", Locale.ENGLISH);

	private static Calendar calendar = null;

	public static Context appContext = null;

	// Both are created with new Handler() during class initialization, so they bind to the looper
	// of the thread that first loads this class.
	private static Handler mainHandler = new Handler();
	private static Handler backgroundHandler = new Handler();
	// Maps an index to one of 13 drawables per theme: theme 2 uses bg14..bg26 and any other theme
	// uses bg1..bg13. Indices 1..12 pick the next image in sequence, and every other index,
	// including 0 and negatives, falls back to bg14 or bg1. Example: index 5 with theme 2 gives
	// bg19.
	public static int getBackgroundResId(int index, int theme)
	{
		int res;
		switch (theme)
		{
			case 2:
				switch (index)
				{
					case 1:
						res = R.drawable.bg15;
						break;
					case 2:
						res = R.drawable.bg16;
						break;
					case 3:
						res = R.drawable.bg17;
						break;
					case 4:
						res = R.drawable.bg18;
						break;
					case 5:
						res = R.drawable.bg19;
						break;
					case 6:
						res = R.drawable.bg20;
						break;
					case 7:
						res = R.drawable.bg21;
						break;
					case 8:
						res = R.drawable.bg22;
						break;
					case 9:
						res = R.drawable.bg23;
						break;
					case 10:
						res = R.drawable.bg24;
						break;
					case 11:
						res = R.drawable.bg25;
						break;
					case 12:
						res = R.drawable.bg26;
						break;
					default:
						res = R.drawable.bg14;
						break;
				}
				break;
			default:
				switch (index)
				{
					case 1:
						res = R.drawable.bg2;
						break;
					case 2:
						res = R.drawable.bg3;
						break;
					case 3:
						res = R.drawable.bg4;
						break;
					case 4:
						res = R.drawable.bg5;
						break;
					case 5:
						res = R.drawable.bg6;
						break;
					case 6:
						res = R.drawable.bg7;
						break;
					case 7:
						res = R.drawable.bg8;
						break;
					case 8:
						res = R.drawable.bg9;
						break;
					case 9:
						res = R.drawable.bg10;
						break;
					case 10:
						res = R.drawable.bg11;
						break;
					case 11:
						res = R.drawable.bg12;
						break;
					case 12:
						res = R.drawable.bg13;
						break;
					default:
						res = R.drawable.bg1;
						break;
				}
				break;
		}
		return res;
	}

	// Decodes in two passes: the first reads only the bounds into options without allocating
	// pixels, and the second decodes with the sample size chosen from them, so the full-size
	// pixels of a large resource are not allocated.
	public static Bitmap decodeSampledBitmap(Resources resources, int resId, int reqWidth, int reqHeight)
	{
		// First decode with inJustDecodeBounds=true to check dimensions

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(resources, resId, options);

		// Calculate inSampleSize

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set

		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeResource(resources, resId, options);
	}

	// Takes the rounded ratio of raw to requested size on each axis and keeps the smaller one.
	// Example: raw 2000x3000 against 1080x1857 gives round(1.85)=2 and round(1.62)=2, so 2. An
	// image within both limits returns 1. Raw 1100x400 against 1080x1000 gives round(0.4)=0, which
	// BitmapFactory treats like 1. A request of 0 on one axis makes that ratio Integer.MAX_VALUE,
	// so the other axis decides.
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		// Raw height and width of image

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height>reqHeight || width>reqWidth)
		{

			final int halfHeight = Math.round(((float)height)/((float)reqHeight));
			final int halfWidth = Math.round(((float)width)/((float)reqWidth));

			// Choose the smallest ratio as inSampleSize value

			inSampleSize = halfHeight<halfWidth ? halfHeight : halfWidth;
		}

		return inSampleSize;
	}

	// Rotates about the centre; 90 degrees turns a 1080x1857 bitmap into 1857x1080. When
	// createBitmap returns a new bitmap the input is recycled, so callers must use only the
	// returned one. A rotation of 0 or a null bitmap returns the input as is. An OutOfMemoryError
	// reaches the caller, and BackgroundLoader then posts its error handler.
	public static Bitmap rotateBitmap(Bitmap b, int degrees)
	{
		if (degrees!=0 && b!=null)
		{
			Matrix m = new Matrix();
			m.setRotate(degrees, (float)b.getWidth()/2, (float)b.getHeight()/2);
			try
			{
				Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
				if (b!=b2)
				{
					b.recycle();
					b = b2;
				}
			}
			catch (OutOfMemoryError e)
			{
				throw e;
			}
		}
		return b;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Initialized first so that failures in the rest of startup are reported.
		ACRA.init(this);

		TibetAstrologyApp.appContext = getApplicationContext();

		TypefaceSetter.setDefaultFont(this, "MONOSPACE", "garamond.ttf");

		// The expected installer package name is built from encodedBytes read as UTF-8.
		installerPackage = new String(encodedBytes, Charset.forName("UTF-8"));
	}

	// Returns a new raw ArrayList in argument order; no arguments give an empty list.
	public static ArrayList toList(Object... array)
	{
		ArrayList a = new ArrayList();
		for (Object t : array)
			a.add(t);
		return a;
	}

	// month is 1-based: 1 reads index 0 of the default locale's month names, and 0 throws
	// ArrayIndexOutOfBoundsException.
	public static String getMonthName(int month)
	{
		return new DateFormatSymbols(Locale.getDefault()).getMonths()[month-1];
	}

	// Skips empty strings and ends every kept line with a newline, so ("a", "", "b") gives
	// "a\nb\n". A null element is kept and appended as null.
	public static String joinLines(String... lines)
	{
		String s = "";
		for (String x : lines)
			if (!"".equals(x))
				s += x + "\n";
		return s;
	}

	// Returns six Doubles: the input, a sign flag (0.0 when non-negative, 1.0 when negative), the
	// absolute value, whole degrees, whole minutes, and seconds truncated to two decimals.
	// Example: -30.2578125 gives 1.0, 30.2578125, 30, 15 and 28.12, since 0.0078125 degrees left
	// after 15 minutes is 28.125 seconds.
	public static ArrayList toDegreesMinutesSeconds(double degreesDecimal)
	{
		ArrayList result = new ArrayList();

		final double degrees = Math.abs(degreesDecimal); //abs value

		final long d = (long)degrees;
		final long m = (long)((degrees-d)*60.0);

		final double s = ((long)(((degrees-d-m/60.0))*3600.0*100))/100.0;

		Double neg = degreesDecimal>=0 ? 0.0 : 1.0;

		result.add(degreesDecimal);
		result.add(neg);
		result.add(degrees);

		result.add((double)d);
		result.add((double)m);
		result.add(s);

		return result;
	}

	// Reads indices 1, 3, 4 and 5 of a toDegreesMinutesSeconds list. type 0 appends a posSymbols
	// entry and type 1 a negSymbols entry, element 0 for a non-negative value and element 1 for a
	// negative one; any other type appends none. Minutes and seconds below 10 get a leading zero,
	// so the list above with type 0 reads 30° 15' 28.12" and then posSymbols[1].
	public static String formatDms(ArrayList degreesDecimal, int type, String[] posSymbols, String[] negSymbols)
	{
		long d, m;
		double s;
		d = ((Double)degreesDecimal.get(3)).longValue();
		m = ((Double)degreesDecimal.get(4)).longValue();
		s = (Double)degreesDecimal.get(5);
		String result = "";
		if (type==0)
			result += ((Double)degreesDecimal.get(1))==0 ? posSymbols[0] : posSymbols[1];
		if (type==1)
			result += ((Double)degreesDecimal.get(1))==0 ? negSymbols[0] : negSymbols[1];
		return Long.toString(d)+"°"+" "+(m<10 ? "0" : "")+Long.toString(m)+"'"+" "+(s<10 ? "0" : "")+Double.toString(s)+"\""+" "+result;
	}

	public static String formatCoordinate(double coord, int type, String[] posSymbols, String[] negSymbols)
	{
		return formatDms(toDegreesMinutesSeconds(coord), type, posSymbols, negSymbols);
	}

	// id follows Calendar's weekday numbering, with Sunday as 1, and index 0 is not a day. The
	// symbols use the default locale at the first call and are then cached.
	public static String getWeekdayName(int id)
	{
		if (dateSymbols==null)
			dateSymbols = new DateFormatSymbols();
		return dateSymbols.getWeekdays()[id];
	}

	private static LocationManager locationManager = null;
	// Checks the GPS and network providers separately and treats an exception as disabled. The
	// toast appears only when both are off, but the return value reflects the network provider
	// alone. The manager comes from the first context passed.
	public static boolean isLocationEnabled(Context context, boolean showMessage)
	{
		if (locationManager==null)
			locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		boolean isGpsEnabled = false;
		try
		{
			isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		catch (Exception ex)
		{
		}
		boolean isNetworkEnabled = false;
		try
		{
			isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}
		catch (Exception ex)
		{
		}

		if (!isGpsEnabled && !isNetworkEnabled)
			if (showMessage)
				Toast.makeText(context, R.string.NoLocation, Toast.LENGTH_LONG).show();

		return isNetworkEnabled;
	}

	// Below API 17 the setting is read from Settings.System and from 17 on from Settings.Global; a
	// missing value counts as off.
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static boolean isAirplaneModeOn(Context context, boolean showMessage)
	{
		boolean on;
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1)
			on = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0)!=0;
		else
			on = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0)!=0;

		if (on && showMessage)
			Toast.makeText(context, R.string.isAirPlainOn, Toast.LENGTH_LONG).show();

		return on;
	}

	// Caches the default preferences of the first context passed; later calls return that same
	// instance.
	public static SharedPreferences getPrefs(Context context)
	{
		if (prefs==null)
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs;
	}

	// Returns {hour, minute}: up to API 22 through getCurrentHour/getCurrentMinute, later through
	// getHour/getMinute; setPickerTime splits the same way.
	@SuppressLint("NewApi")
	public static int[] getPickerTime(TimePicker timePicker)
	{
		if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1)
			return new int[]{timePicker.getCurrentHour(), timePicker.getCurrentMinute()};
		return new int[]{timePicker.getHour(), timePicker.getMinute()};
	}

	@SuppressLint("NewApi")
	public static void setPickerTime(final TimePicker timePicker, int hour, int minute)
	{
		if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1)
		{
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
		}
		else
		{
			timePicker.setHour(hour);
			timePicker.setMinute(minute);
		}
	}

	// True only when the package is installed and its installer name equals installerPackage. A
	// missing package gives false, and a null installer name compares unequal.
	public static boolean isInstalledFromStore(PackageManager pm, String packageName)
	{
		boolean res = false;
		boolean installed = false;
		try
		{
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		if (installed)
		{
			boolean installerMatches = installerPackage.equals(pm.getInstallerPackageName(packageName));
			res = installerMatches;
		}
		return res;
	}

	// UTF-8 bytes that onCreate turns into installerPackage.
	public static final byte[] encodedBytes = new byte[]{99, 111, 109, 46, 97, 110, 100, 114, 111, 105, 100, 46, 118, 101, 110, 100, 105, 110, 103};

	// Tests this app's packageName with the given manager; BaseActivity finishes the activity when
	// this returns false.
	@Override
	public boolean checkPackage(PackageManager pm)
	{
		Log.d("TibetAstrologyLite", "Mirta is the best!");
		return isInstalledFromStore(pm, packageName);
	}

	// Uses the one-argument fromHtml below API 24 and FROM_HTML_MODE_LEGACY from 24 on.
	@SuppressLint("NewApi")
	public static Spanned toSpanned(String s)
	{
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.N)
			return Html.fromHtml(s);
		return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
	}

	// Written by BaseActivity.releaseBackground with the last randomly chosen background index.
	public static int savedBgIndex = 0;
}
