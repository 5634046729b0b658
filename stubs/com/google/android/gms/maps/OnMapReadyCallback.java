package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps (drawn by Google Play services, which this host lacks): told when SupportMapFragment has its map.
 */
public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
