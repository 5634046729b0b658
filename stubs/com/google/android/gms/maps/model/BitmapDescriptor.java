package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps (drawn by Google Play services, which this host lacks): a marker's icon.
 */
public class BitmapDescriptor {
}
