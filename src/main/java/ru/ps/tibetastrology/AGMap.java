/*
 * Shows a Google map so the user can pick a location, then returns the chosen latitude and
 * longitude to the caller. onCreate reads the start point, the device's current point and a mode
 * flag from Intent extras, then asks for the map asynchronously. onMapReady stores the map and
 * setupMap centres the camera. It drops a red marker at the current point and a green marker at
 * the selected point. Each camera move copies the camera target into selectedPosition and moves
 * the green marker there. Save returns selectedPosition with RESULT_OK, and back returns
 * RESULT_CANCELED.
 */
package ru.ps.tibetastrology;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import ru.ps.tibetastrology.promo.R;

public class AGMap extends FragmentActivity implements View.OnClickListener, GoogleMap.OnCameraChangeListener, OnMapReadyCallback
{
	//------------------------------------------------------------------------	
	private TextView			backButton;
	private TextView			saveButton;

	//------------------------------------------------------------------------	
	private LinearLayout		headerLayout;
	
	//------------------------------------------------------------------------	
    private GoogleMap			map;
	//------------------------------------------------------------------------	
	private MarkerOptions		hereMarkerOptions;
	private MarkerOptions		newMarkerOptions;
	
	/**
	 * This is the only marker kept as a field, because onCameraChange moves it to follow the
	 * camera target.
	 */
	private Marker				newMarker;
	//------------------------------------------------------------------------	
	private LatLng				currentPosition					= null;
	/**
	 * This holds the coordinate that Save returns. It starts as the start point from the Intent,
	 * then follows the camera centre once camera changes are reported.
	 */
	private LatLng				selectedPosition				= null;
	
	private GoogleMapOptions	mapOptions						= new GoogleMapOptions();
	//------------------------------------------------------------------------	
	private Intent				intent;
	private SharedPreferences	prefs;
	//--------------------------------------------------------------------------------------------------------------------------	
	private double				startLat						= 0;
	private double				startLng						= 0;
	
	private double				currentLat						= 0;
	private double				currentLng						= 0;	
	
	/**
	 * When true, the camera first opens on the current position; when false, it opens on the start
	 * point. It stays true unless the caller sends "currentpositionormanual".
	 */
	private boolean				useCurrentPosition				= true;
	//--------------------------------------------------------------------------------------------------------------------------	
	Window			window;
	View			contentView;
	
	int				viewWidth;
	int				viewHeight;
	
	/**
	 * Set to true at the end of setupPreDrawListener. onResume registers the listener again only
	 * while this is still false.
	 */
	boolean			contentReady;
	
	private View 	decorView;
	//--------------------------------------------------------------------------------------------------------------------------	

	/**
	 * 
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		intent					= getIntent();
		
		// Each coordinate extra is read only if present. A missing key leaves the field at 0, so
		// an absent start point becomes 0, 0.
		if(intent.hasExtra(TibetAstrologyApp.latitudeKey))
		{
			startLat			= intent.getDoubleExtra(TibetAstrologyApp.latitudeKey, 0);	
		}
		
		if(intent.hasExtra(TibetAstrologyApp.longitudeKey))
		{
			startLng			= intent.getDoubleExtra(TibetAstrologyApp.longitudeKey, 0);	
		}
		
		if(intent.hasExtra(TibetAstrologyApp.currentLatitudeKey))
		{
			currentLat			= intent.getDoubleExtra(TibetAstrologyApp.currentLatitudeKey, 0);	
		}
		
		if(intent.hasExtra(TibetAstrologyApp.currentLongitudeKey))
		{
			currentLng			= intent.getDoubleExtra(TibetAstrologyApp.currentLongitudeKey, 0);	
		}
		
		if(intent.hasExtra("currentpositionormanual"))
		{
			useCurrentPosition	= intent.getBooleanExtra("currentpositionormanual", true);	
		}

		//--------------------------------------------------------------------------------------------------------------------
		currentPosition			= new LatLng(currentLat, currentLng);
		//--------------------------------------------------------------------------------------------------------------------
		selectedPosition		= new LatLng(startLat, startLng);
		//--------------------------------------------------------------------------------------------------------------------
		prefs					= TibetAstrologyApp.getPrefs(this);
		//--------------------------------------------------------------------------------------------------------------------
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// requestWindowFeature and this super call both come before setContentView, because
		// Android accepts window feature requests only before content is added.
		super.onCreate(savedInstanceState);
		//--------------------------------------------------------------------------------------------------------------------	
        setContentView(R.layout.agmap);
        SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady. Until then map is null, and selectedPosition
        // keeps the start coordinates from the Intent.
        mapFragment.getMapAsync(this);
		//--------------------------------------------------------------------------------------------------------------------	
		headerLayout		= (LinearLayout)findViewById(R.id.llheader);	
		//--------------------------------------------------------------------------------------------------------------------	
		headerLayout.setBackgroundColor(Color.BLACK);
		//--------------------------------------------------------------------------------------------------------------------	
		backButton			= (TextView)findViewById(R.id.btnbck);
		saveButton			= (TextView)findViewById(R.id.btnsave);
		//--------------------------------------------------------------------------------------------------------------------	
		backButton.setTextColor(Color.WHITE);
		saveButton.setTextColor(Color.WHITE);
		//--------------------------------------------------------------------------------------------------------------------			
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		
		
		setupPreDrawListener();
	}

	@Override
	public void onClick(View v)
	{
		Intent	in	= new Intent();
		
		switch(v.getId())
		{
			case R.id.btnbck:
								// No Intent is attached, so the caller receives only the cancel
								// code.
								setResult(RESULT_CANCELED);
								finish();
								break;
			case R.id.btnsave:	
								// The returned pair is the last camera target seen. If the map
								// never moved, it is the start point from the Intent.
								in.putExtra(TibetAstrologyApp.latitudeKey,	selectedPosition.latitude);
								in.putExtra(TibetAstrologyApp.longitudeKey,	selectedPosition.longitude);
								
								setResult(RESULT_OK, in);
								finish();	
								break;
																
			default:			break;
		}
	}

	
	//--------------------------------------------------------------------------------------------------------------------------	
	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		this.map	= googleMap;
		
		// Map setup runs only after the asynchronous map delivery above. onCreate never touches
		// the map directly.
		setupMap();
	}

	
	private void setupMap()
	{
		// The guard skips all setup if no map was delivered, so no markers or camera listener are
		// added in that case.
		if(map != null)
		{
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			map.isMyLocationEnabled();
			
			mapOptions
					.mapType(GoogleMap.MAP_TYPE_SATELLITE)
					.compassEnabled(false)
                    .rotateGesturesEnabled(false)
					.tiltGesturesEnabled(false);
			
			// The camera opens at zoom 12 on one of the two points. For example, with the flag
			// false and start extras 10.0 and 20.0, it centres on 10.0, 20.0.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(useCurrentPosition ? currentPosition : selectedPosition, 12.0f));
			map.setOnCameraChangeListener(this);
			//--------------------------------------------------------------------------------------------------------------------------	
			hereMarkerOptions		= new MarkerOptions();		
			newMarkerOptions		= new MarkerOptions();
			
			// The red marker marks the device's current point and is never moved after it is
			// added.
			hereMarkerOptions
				.position(currentPosition)
				.title(getResourceString(R.string.youarehere))
				.snippet(getResourceString(R.string.thisisdef))
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));			

			newMarkerOptions
				.position(selectedPosition)
				.title(getResourceString(R.string.thisisnewloc))
				.snippet(getResourceString(R.string.press2save))
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));			
			
			map.addMarker(hereMarkerOptions);
			
			// The green marker starts at selectedPosition and is kept so that camera moves can
			// reposition it.
			newMarker			= map.addMarker(newMarkerOptions);
			//--------------------------------------------------------------------------------------------------------------------------	
		}
	}

	private String getResourceString(int resID)
	{
		return getResources().getString(resID);
	}
	
	//--------------------------------------------------------------------
	/**
	 * Registers the pre-draw listener again if it has not been set up yet.
	 * @see android.app.Activity#onResume()
	 */
    @Override
	protected void onResume()
	{
		super.onResume();
		//--------------------------------------
		if(!contentReady)
		{
			setupPreDrawListener();	
		}
	}

	private void setupPreDrawListener()
	{
		window		= getWindow();
		decorView	= window.getDecorView();
		
		// The listener is attached to the android.R.id.content view, the container that holds this
		// activity's layout.
		contentView	= decorView.findViewById(android.R.id.content);
		
	    ViewTreeObserver vto	= contentView.getViewTreeObserver();
	    
	    // Listeners are added only to a live observer, because adding one to a dead
	    // ViewTreeObserver throws IllegalStateException. contentReady is set to true either way.
	    if(vto.isAlive())
	    {
	    	vto.addOnPreDrawListener(new DrawSizeListener(this));
	    }
		//--------------------------------------------------------
		contentReady	= true;
	}


    //--------------------------------------------------------------------
    // LISTENERS!
    //--------------------------------------------------------------------
	@Override
	public void onCameraChange(CameraPosition position)
	{
		// The camera centre becomes the selection. For example, panning until the target is 10.5,
		// 20.5 makes Save return 10.5 and 20.5, and the green marker moves there.
		selectedPosition	= position.target;
		newMarker.setPosition(selectedPosition);
	}

	
	
	protected void onSizeChanged(int width, int height)
	{
		float	w	= width / 3.00f;
		float	h	= height;	
		
		backButton.getTextSize();
		float	 buttonHeight	= backButton.getHeight();
	}
	
}//End of class
