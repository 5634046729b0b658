/*
 * Runs on a worker thread: it picks a random background, decodes it scaled to the window, rotates
 * it 90 degrees in landscape and hands it to the UI thread. The whole load holds the BitmapFactory
 * class lock, which BaseActivity.releaseBackground also takes before recycling, so recycling waits
 * until a load finishes. Success posts BackgroundImageSetter, and any caught exception or
 * OutOfMemoryError posts BackgroundErrorHandler instead.
 */
package ru.ps.tibetastrology;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;

class BackgroundLoader implements Runnable
{
	final BaseActivity activity;
	private final int width;
	private final int height;
	private final Activity uiActivity;

	BackgroundLoader(BaseActivity activity, int width, int height, Activity uiActivity)
	{
		this.activity = activity;
		this.width = width;
		this.height = height;
		this.uiActivity = uiActivity;
	}

	@Override
	public void run()
	{
		synchronized (BitmapFactory.class)
		{
			boolean fine = true;
			// nextInt(13) gives 0..12; getBackgroundResId maps 1..12 to their own images and 0 to
			// the default image.
			activity.defaultBgRes = activity.random.nextInt(13);
			try
			{
				if (activity.background!=null)
				{
					activity.backgroundBitmap = TibetAstrologyApp.decodeSampledBitmap(activity.getResources(),
																					  TibetAstrologyApp.getBackgroundResId(activity.defaultBgRes, ThemeManager.getTheme()),
																					  width,
																					  height);

					switch (activity.getResources().getConfiguration().orientation)
					{
						case Configuration.ORIENTATION_LANDSCAPE:
							activity.backgroundBitmap = TibetAstrologyApp.rotateBitmap(activity.backgroundBitmap, 90);
							break;
					}

					if (activity.background!=null)
						activity.runOnUiThread(new BackgroundImageSetter(this));
				}
			}
			catch (RuntimeException ex)
			{
				fine = false;
			}
			catch (OutOfMemoryError ex)
			{
				fine = false;
			}
			catch (Exception ex)
			{
				fine = false;
			}

			if (!fine)
				activity.runOnUiThread(new BackgroundErrorHandler(this, uiActivity));
		}
	}
}
