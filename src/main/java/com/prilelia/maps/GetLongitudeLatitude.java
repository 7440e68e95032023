/*
 * Lets the user pick a point and shows it. Tapping the location row starts LocationActivity with
 * the last chosen coordinates, and onActivityResult gets the chosen point back, keeps it in sLat
 * and sLon as strings and shows it as "lat - lon". These two strings are the only state passed
 * between the two handlers.
 */
package com.prilelia.maps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analisissentimen.R;

public class GetLongitudeLatitude extends Activity implements View.OnClickListener {

    public static final int GET_LOCATION = 1;
    /**
     * These key strings are the same as LocationActivity's, so extras written by one side are read
     * by the other.
     */
    public static final String EXTRAS_POI_LATITUDE = "poi_latitude";
    public static final String EXTRAS_POI_LONGITUDE = "poi_longitude";
    
    LinearLayout locationFL;
    TextView location;
    /**
     * Empty strings mean no point has been chosen yet; onClick turns them into 0.
     */
    String sLat="",sLon="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onClick uses this field as the Intent context, so it has to be set before the row can be
        // clicked.
        activity = this;
        setContentView(R.layout.map_activity);
        locationFL = (LinearLayout) findViewById(R.id.location_list);
        locationFL.setOnClickListener(this);
        location = (TextView) findViewById(R.id.location);

	}
	
	Activity activity;
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result leaves the earlier point and text as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GET_LOCATION:
                	Double p_lat = data.getExtras().getDouble(
                			EXTRAS_POI_LATITUDE);
    				Double p_long = data.getExtras().getDouble(
    						EXTRAS_POI_LONGITUDE);
    				// Doubles become strings through concatenation, e.g. -8.6567 becomes
    				// "-8.6567", and onClick parses them back.
    				sLat = p_lat+"";
    				sLon = p_long+"";
    				location.setText(sLat + " - " + sLon);
                    break;
            }
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_list:
				// With no earlier pick, both values are 0, and LocationActivity treats that as
				// having no input point.
				Double p_lat = sLat.equals("") ? 0 : Double.parseDouble(sLat);
				Double p_long = sLon.equals("") ? 0 : Double.parseDouble(sLon);

				Intent intent = new Intent(activity, LocationActivity.class);
				intent.putExtra(EXTRAS_POI_LATITUDE, p_lat);
				intent.putExtra(EXTRAS_POI_LONGITUDE, p_long);
				startActivityForResult(intent, GET_LOCATION);
			break;
		default:
			break;
		}
	}
}
