package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Maps (drawn by Google Play services, which this host lacks): a support Fragment that shows a plain view and hands its one GoogleMap to getMapAsync.
 */
public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(inflater.getContext());
		view.setBackgroundColor(Color.rgb(170, 210, 160));
		return view;
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		callback.onMapReady(map);
	}
}
