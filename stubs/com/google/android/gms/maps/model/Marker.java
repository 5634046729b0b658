package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps (drawn by Google Play services, which this host lacks): a marker on the map, whose position can be moved.
 */
public class Marker {
	private LatLng position;

	public Marker(LatLng position) {
		this.position = position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}
}
