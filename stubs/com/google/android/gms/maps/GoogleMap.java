package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google Maps (drawn by Google Play services, which this host lacks): a map that
 * keeps its camera; moveCamera tells the camera listener, as a user's drag would.
 */
public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	private CameraPosition camera;
	private OnCameraChangeListener cameraListener;

	public void setMapType(int type) {
	}

	public boolean isMyLocationEnabled() {
		return false;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
		if (cameraListener != null)
			cameraListener.onCameraChange(camera);
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		return new Marker(options.getPosition());
	}
}
