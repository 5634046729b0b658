package ru.ps.tibetastrology;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import geonames.GeonamesServer;
import ru.ps.astro.Almanac;

/** Helpers for driving the app under Robolectric. */
final class TestSupport
{
	private static final List<ActivityController<?>> started = new ArrayList<>();

	/** Starts an activity as the system would, to be paused after the test (which stops its polling). */
	static <T extends Activity> T start(Class<T> type, Intent intent)
	{
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller.get();
	}

	static void finish()
	{
		for (ActivityController<?> controller : started)
			if (!controller.get().isDestroyed())
				controller.pause();
		started.clear();
	}

	/** Drops the app's static caches, which Robolectric keeps from one test to the next, and fixes the zone. */
	static void reset() throws Exception
	{
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		for (String name : new String[] {"prefs", "locationManager"})
		{
			Field field = TibetAstrologyApp.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** Records the app's own package as installed by the installer name the app itself computed. */
	static void installFromStore() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Field installer = TibetAstrologyApp.class.getDeclaredField("installerPackage");
		installer.setAccessible(true);
		app.getPackageManager().setInstallerPackageName(TibetAstrologyApp.packageName, (String)installer.get(null));
	}

	/** Runs the main looper until the condition holds; the app computes on its own threads. */
	static void await(String what, BooleanSupplier condition) throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20))
		{
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean())
				return;
		}
		fail("timed out waiting for " + what);
	}

	static String text(Activity activity, int id)
	{
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity activity, int id)
	{
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void click(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The lunar day's start that the calendar's table should show for a place, from the almanac as BaseActivity sets it up. */
	static String lunarDayBegin(ACalendar calendar, double latitude, double longitude)
	{
		Almanac almanac = new Almanac(false);
		almanac.setCalcMode(0);
		almanac.setDiscMode(0);
		almanac.setRefraction(1);
		return calendar.formatDateTimeWithZoneFlag(almanac.findNearestEvent(calendar.startMillis, latitude, longitude, 0, false).getBegin(), false);
	}

	/** Starts the geonames stand-in on loopback and points the JVM's HTTP proxy at it. */
	static HttpServer geonames() throws Exception
	{
		HttpServer server = GeonamesServer.start(0, Paths.get("stubs/geonames/places.txt"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
		return server;
	}
}
