package com.prilelia.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Finds the device's position from the last known fixes of the GPS and network providers.
 */
public class MyLocation {

	/**
	 * Hands the newer of the two fixes, or null when there is none, to the result.
	 */
	public void getLocation(Context context, LocationResult result) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (gps == null || (network != null && network.getTime() > gps.getTime())) {
			result.gotLocation(network);
		} else {
			result.gotLocation(gps);
		}
	}

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}
}
