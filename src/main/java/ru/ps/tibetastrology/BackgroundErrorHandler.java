/*
 * Runs on the UI thread after a failed background load: it clears the image view, shows a long
 * toast when an activity was given, and stores 2 under the show-background key. BaseActivity reads
 * that key into backgroundMode, and onLayoutChanged skips loading when it is 2.
 */
package ru.ps.tibetastrology;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import ru.ps.tibetastrology.promo.R;

class BackgroundErrorHandler implements Runnable
{
	final BackgroundLoader loader;
	private final Activity activity;

	BackgroundErrorHandler(final BackgroundLoader loader, Activity a)
	{
		this.loader = loader;
		this.activity = a;
	}

	@Override
	public void run()
	{
		// Any exception is swallowed, so a partly done cleanup fails without a message.
		try
		{
			if (loader.activity.background!=null)
				loader.activity.background.setImageBitmap(null);

			if (activity!=null)
				Toast.makeText(activity, R.string.ErrorBackground, Toast.LENGTH_LONG).show();

			SharedPreferences.Editor e = loader.activity.prefs.edit();
			e.putInt(TibetAstrologyApp.showBgPrefKey, 2);
			e.commit();
		}
		catch (Exception ex)
		{
		}
	}
}
