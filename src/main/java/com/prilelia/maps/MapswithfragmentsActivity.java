/*
 * Shows a map fragment centred at fixed city coordinates with one draggable marker. No listeners
 * are attached, so the marker can only be dragged, and its position is never read back. The map is
 * set up in onCreate, straight after the layout is set.
 */
package com.prilelia.maps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.analisissentimen.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prilelia.system.MapFragment;

public class MapswithfragmentsActivity extends SherlockFragmentActivity {

	/**
	 * The same default point as LocationActivity's.
	 */
	public static final double CITY_LATITUDE = -8.6567;
	public static final double CITY_LONGITUDE = 115.2221;

	GoogleMap map;
	/** Map's marker */
	Marker marker;
	/** Marker position */
	LatLng markerLocation;

	/** Context */
	Activity activity;

	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// This runs right after setContentView, so the map fragment has to come from the layout
		// itself.
		initMap();

	}

	public void initMap() {
		map = ((MapFragment) getSupportFragmentManager().findFragmentById(
				R.id.maps_fragmentss)).getGoogleMap();
		// The marker always starts at the city point, because this screen takes no input.
		markerLocation = new LatLng(CITY_LATITUDE, CITY_LONGITUDE);
		CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(markerLocation, 15);
		map.animateCamera(cu);
		marker = map.addMarker(new MarkerOptions().position(markerLocation)
				.title("POI Location").draggable(true));

	}

}
