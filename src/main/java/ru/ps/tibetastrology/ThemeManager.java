/*
 * Keeps the theme id in one static field shared by all activities. applyTheme sets the light style
 * for 1 and the dark style for 2 and leaves any other id alone. restartWithTheme stores the id,
 * finishes the activity and starts a new one of the same class.
 */
package ru.ps.tibetastrology;

import android.app.Activity;
import android.content.Intent;

import ru.ps.tibetastrology.promo.R;

public class ThemeManager
{
	private static int theme;

	public static void restartWithTheme(Activity activity, int theme)
	{
		ThemeManager.theme = theme;
		activity.finish();
		activity.startActivity(new Intent(activity, activity.getClass()));
	}

	public static void applyTheme(Activity activity)
	{
		switch (theme)
		{
			case 1:
				activity.setTheme(R.style.AppThemeLight);
				break;
			case 2:
				activity.setTheme(R.style.AppThemeDark);
				break;
		}
	}

	public static void setTheme(int theme)
	{
		ThemeManager.theme = theme;
	}

	public static int getTheme()
	{
		return theme;
	}
}
