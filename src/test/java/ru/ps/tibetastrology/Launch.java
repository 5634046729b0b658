package ru.ps.tibetastrology;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.ps.tibetastrology.promo.R;

/**
 * The start: launches the manifest's launcher, ACalendar, with TibetAstrologyApp under Robolectric
 * (the geonames stand-in running on loopback) and prints what the screen shows. No installer is
 * set, so the installer check closes the screen, and the start says so.
 * Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void launch() throws Exception
	{
		HttpServer geonames = TestSupport.geonames();
		ACalendar calendar = Robolectric.buildActivity(ACalendar.class).setup().get();
		TestSupport.await("the first calculation", () -> TestSupport.text(calendar, R.id.twMd).length() > 0);
		System.out.println("== " + calendar.getClass().getSimpleName() + " shows:");
		print(calendar.getWindow().getDecorView());
		System.out.println(calendar.isFinishing()
				? "== The screen closed itself: the app was not installed from the store (installer check)."
				: "== The screen stays open.");
		geonames.stop(0);
	}

	private static void print(View view)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView)view).getText().length() > 0)
			System.out.println("  " + ((TextView)view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				print(((ViewGroup)view).getChildAt(i));
	}
}
