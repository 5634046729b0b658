package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps (drawn by Google Play services, which this host lacks): the camera's target and zoom.
 */
public class CameraPosition {
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
