/*
 * Checks the location picker and the map view. pickFrom starts LocationActivity from a request
 * intent and idles the main looper before the marker is read. fix stores a last-known location for
 * one provider in the location manager shadow, and point prints a LatLng as "latitude - longitude"
 * for comparison. The first test carries a tapped point back into the form's location text and
 * into the form's next request. The second test shows the marker taking the device fix with the
 * larger time.
 */
package com.prilelia.maps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.analisissentimen.R;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Pick a location; the map view. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	private static String point(LatLng position) {
		return position.latitude + " - " + position.longitude;
	}

	private static LocationActivity pickFrom(Intent request) {
		LocationActivity map = Robolectric.buildActivity(LocationActivity.class, request).setup().get();
		// Idling runs any start-up work left on the main looper before map.marker is read.
		shadowOf(map.getMainLooper()).idle();
		return map;
	}

	/**
	 * Each call replaces the last known location of one provider. The time set here decides which
	 * fix counts as newer.
	 */
	private static void fix(String provider, double latitude, double longitude, long time) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(time);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, location);
	}

	@Test
	public void aTappedPointGoesBackToTheForm() {
		Activity form = Robolectric.buildActivity(GetLongitudeLatitude.class).setup().get();
		form.findViewById(R.id.location_list).performClick();
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();

		// no device fix: the default point
		LocationActivity map = pickFrom(request.intent);
		assertEquals("-8.6567 - 115.2221", point(map.marker.getPosition()));
		map.onMapClick(new LatLng(-6.9147, 107.6098));
		map.findViewById(R.id.submit_location).performClick();

		// The picker's result intent is fed back by hand, because the form and the picker are
		// separate activities built apart.
		shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		assertEquals("-6.9147 - 107.6098", ((TextView) form.findViewById(R.id.location)).getText());

		// the point chosen before comes back in
		form.findViewById(R.id.location_list).performClick();
		assertEquals("-6.9147 - 107.6098",
				point(pickFrom(shadowOf(form).getNextStartedActivityForResult().intent).marker.getPosition()));
	}

	@Test
	public void theMarkerStartsOnTheNewerDeviceFix() {
		fix(LocationManager.GPS_PROVIDER, -6.2, 106.8, 1000);
		fix(LocationManager.NETWORK_PROVIDER, -7.8, 110.4, 2000);
		// Latitude and longitude extras of 0.0 are treated as no point chosen, so the marker falls
		// back to a device fix.
		Intent none = new Intent().putExtra(LocationActivity.EXTRAS_POI_LATITUDE, 0.0)
				.putExtra(LocationActivity.EXTRAS_POI_LONGITUDE, 0.0);
		// Network at time 2000 beats GPS at 1000, so the network point wins. Raising GPS to 3000
		// below flips the choice.
		assertEquals("-7.8 - 110.4", point(pickFrom(none).marker.getPosition()));
		fix(LocationManager.GPS_PROVIDER, -6.2, 106.8, 3000);
		assertEquals("-6.2 - 106.8", point(pickFrom(none).marker.getPosition()));
	}

	@Test
	public void theMapViewHasItsMarkerOnTheDefaultPoint() {
		MapswithfragmentsActivity map = Robolectric.buildActivity(MapswithfragmentsActivity.class).setup().get();
		// No fix is set in this test, so the map view sits on the same default point as the
		// picker.
		assertEquals("-8.6567 - 115.2221", point(map.marker.getPosition()));
	}
}
