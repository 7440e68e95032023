package com.prilelia.system;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * The map fragment of the map screens' layouts.
 */
public class MapFragment extends SupportMapFragment {

	public GoogleMap getGoogleMap() {
		return getMap();
	}
}
