package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps (drawn by Google Play services, which this host lacks): a marker's icon, here only its hue.
 */
public class BitmapDescriptor {
	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
