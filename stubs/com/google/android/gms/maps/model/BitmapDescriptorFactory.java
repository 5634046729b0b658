package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps (drawn by Google Play services, which this host lacks): default marker icons by hue.
 */
public class BitmapDescriptorFactory {
	public static final float HUE_RED = 0f;
	public static final float HUE_GREEN = 120f;

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor();
	}
}
