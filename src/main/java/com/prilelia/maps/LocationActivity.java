/*
 * Map screen for picking a point. onCreate reads the incoming coordinates and asks MyLocation for
 * a device fix while a dialog that cannot be cancelled is shown. When the callback arrives, the
 * main thread chooses the marker position, hides the dialog and builds the map with a draggable
 * marker. Taps and drags move the marker, and submit returns its position as a RESULT_OK extras
 * pair under the keys GetLongitudeLatitude reads.
 */
package com.prilelia.maps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.analisissentimen.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prilelia.system.MapFragment;

public class LocationActivity extends HiActivity implements View.OnClickListener,
		GoogleMap.OnMapClickListener, GoogleMap.OnMarkerDragListener {

	/**
	 * Default point, used when there is neither an input point nor a device fix.
	 */
	public static final double CITY_LATITUDE = -8.6567;
	public static final double CITY_LONGITUDE = 115.2221;
	public static final String EXTRAS_POI_LATITUDE = "poi_latitude";
	public static final String EXTRAS_POI_LONGITUDE = "poi_longitude";

	GoogleMap map;
	/** Map's marker */
	Marker marker;
	Button login;

	/** Marker position */
	LatLng markerLocation;

	/** Context */
	Activity activity;

	ProgressDialog dialog;
	MyLocation myLocation;

	Double inputLatitude;
	Double inputLongitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);

		Bundle data = getIntent().getExtras();
		// A missing key gives 0.0, the same as GetLongitudeLatitude's "no point yet".
		inputLatitude = data.getDouble(EXTRAS_POI_LATITUDE, 0.0);
		inputLongitude = data.getDouble(EXTRAS_POI_LONGITUDE, 0.0);

		activity = this;

		try {
			myLocation = new MyLocation();
			// The false argument makes the dialog non-cancelable, so it stays until the location
			// callback cancels it.
			dialog = ProgressDialog.show(activity, "",
					"Proccessing Location...", true, false);
			dialog.show();
			myLocation.getLocation(activity, new CallBackLocationResult());

		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG)
					.show();
		}

		findViewById(R.id.submit_location).setOnClickListener(this);

	}

	/**
	 * The result may arrive off the main thread, so the work is posted to the main looper, where
	 * the dialog and the map are handled.
	 */
	public class CallBackLocationResult extends
			MyLocation.LocationResult {
		@Override
		public void gotLocation(final Location location) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {
					// An input point is used only when both parts are nonzero, e.g. (0, 115.2)
					// falls through to the device fix, and then to the city point.
					if (inputLatitude != 0 && inputLongitude != 0) {
						markerLocation = new LatLng(inputLatitude,
								inputLongitude);
					} else if (location != null) {
						markerLocation = new LatLng(location.getLatitude(),
								location.getLongitude());
					} else {
						markerLocation = new LatLng(CITY_LATITUDE,
								CITY_LONGITUDE);
					}

					dialog.cancel();

					// The marker position has to be set before initMap, which reads it.
					initMap();
				}

			});
		}
	}

	/**
	 * Zoom 15 centres the camera on markerLocation, and map-click and drag events are delivered to
	 * this activity.
	 */
	public void initMap() {
		map = ((MapFragment) getSupportFragmentManager().findFragmentById(
				R.id.fragment_map)).getGoogleMap();

		CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(markerLocation, 15);
		map.animateCamera(cu);

		marker = map.addMarker(new MarkerOptions().position(markerLocation)
				.title("POI Location").draggable(true));

		/** Set event listener for map clicks */
		map.setOnMapClickListener(this);

		/** Set event listener for marker drag events */
		map.setOnMarkerDragListener(this);

	}

	/**
	 * The drag callbacks do nothing; because the marker is draggable, the map moves it, and submit
	 * reads the position that results.
	 */
	@Override
	public void onMarkerDrag(Marker marker) {

	}

	@Override
	public void onMarkerDragEnd(Marker marker) {

	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	/**
	 * A tap moves the existing marker rather than adding another.
	 */
	@Override
	public void onMapClick(LatLng point) {
		marker.setPosition(point);
	}

	/**
	 * Submit returns the marker's current position, whether it was set by the starting point, a
	 * tap or a drag.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.submit_location:
			Intent intent = new Intent();
			intent.putExtra(EXTRAS_POI_LATITUDE,
					marker.getPosition().latitude);
			intent.putExtra(EXTRAS_POI_LONGITUDE,
					marker.getPosition().longitude);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

}
