/*
 * Builds three tabs. Each tab is backed by an Intent that the TabHost starts as an embedded
 * activity: MainShowProperties, MainShowPropertiesSold and MainShowPropertiesRent. The tag strings
 * identify the tabs, and the first tab added is shown first.
 */
package com.prilelia.showallproperty;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * All properties in three tabs: all, for sale and for rent.
 */
public class BookingTabActivty extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No content view is set, so TabActivity supplies its default tab layout here.
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("semua").setIndicator("Semua")
				.setContent(new Intent(this, MainShowProperties.class)));
		tabHost.addTab(tabHost.newTabSpec("dijual").setIndicator("Dijual")
				.setContent(new Intent(this, MainShowPropertiesSold.class)));
		tabHost.addTab(tabHost.newTabSpec("disewakan").setIndicator("Disewakan")
				.setContent(new Intent(this, MainShowPropertiesRent.class)));
	}
}
