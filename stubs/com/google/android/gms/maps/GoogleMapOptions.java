package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps (drawn by Google Play services, which this host lacks): the map's options, which the plain view has no use for.
 */
public class GoogleMapOptions {
	public GoogleMapOptions mapType(int type) {
		return this;
	}

	public GoogleMapOptions compassEnabled(boolean enabled) {
		return this;
	}

	public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
		return this;
	}

	public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
		return this;
	}
}
