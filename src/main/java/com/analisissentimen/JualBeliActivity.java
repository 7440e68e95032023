/*
 * Home screen that wires four buttons, each to one screen. open attaches a listener that starts a
 * new Intent for the given activity class on every click, and the activity keeps no state of its
 * own.
 */
package com.analisissentimen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prilelia.advancesearch.SearchingProperties;
import com.prilelia.news.NewsCategoriesActivity;
import com.prilelia.showallproperty.BookingTabActivty;

/**
 * Home of the property module: search, all properties, news and login.
 */
public class JualBeliActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jual_beli);
		open(R.id.button_cari_property, SearchingProperties.class);
		open(R.id.button_semua_property, BookingTabActivty.class);
		open(R.id.button_berita, NewsCategoriesActivity.class);
		open(R.id.button_login, Form_Login.class);
	}

	/**
	 * screen is final so that the anonymous listener can capture it; buttonId must exist in
	 * jual_beli or findViewById returns null.
	 */
	private void open(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(JualBeliActivity.this, screen));
			}
		});
	}
}
