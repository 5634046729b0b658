package ru.ps.tibetastrology;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static default faces (MONOSPACE, SERIF, ...) with a font from the
 * assets, so that every view that asks for that face gets the app font.
 */
public class TypefaceSetter
{
	public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName)
	{
		try
		{
			Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			field.setAccessible(true);
			field.set(null, Typeface.createFromAsset(context.getAssets(), fontAssetName));
		}
		catch (NoSuchFieldException | IllegalAccessException e)
		{
			Log.e("TypefaceSetter", "font not set", e);
		}
	}
}
