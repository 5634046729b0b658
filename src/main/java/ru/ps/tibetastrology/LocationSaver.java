/*
 * A location listener that forwards each fix to its callback first and then stores it in the
 * shared preferences. Coordinates are kept as longs in units of 1e-7 degree, together with a flag
 * for a GPS fix and a flag that a position exists. The provider status callbacks do nothing.
 */
package ru.ps.tibetastrology;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public class LocationSaver implements LocationListener
{
	LocationCallback callback;

	Context context;

	public LocationSaver(Context context, LocationCallback callback)
	{
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		callback.onLocation(location);
		saveLocation(context, location);
	}

	public static synchronized void saveLocation(Context context, Location location)
	{
		SharedPreferences prefs = TibetAstrologyApp.getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		// Example: a longitude of 30.5 is stored as 305000000; the cast truncates toward zero.
		editor.putLong("longitude_", (long)(location.getLongitude()*10000000));
		editor.putLong("latitude_", (long)(location.getLatitude()*10000000));

		editor.putBoolean("isgps", "gps".equals(location.getProvider()));
		editor.putBoolean("haspositionini", true);
		editor.commit();
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}
}
