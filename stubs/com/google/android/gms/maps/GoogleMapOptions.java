package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps (drawn by Google Play services, which this host lacks): the map's options, kept and unused by the plain view.
 */
public class GoogleMapOptions {
	private int mapType;
	private boolean compass, rotateGestures, tiltGestures;

	public GoogleMapOptions mapType(int type) {
		mapType = type;
		return this;
	}

	public GoogleMapOptions compassEnabled(boolean enabled) {
		compass = enabled;
		return this;
	}

	public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
		return this;
	}

	public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
		tiltGestures = enabled;
		return this;
	}
}
