/*
 * Clicks each home button in turn and checks that the intent it recorded names the expected
 * activity.
 */
package com.analisissentimen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.prilelia.advancesearch.SearchingProperties;
import com.prilelia.news.NewsCategoriesActivity;
import com.prilelia.showallproperty.BookingTabActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's buttons open their screens. */
@RunWith(RobolectricTestRunner.class)
public class JualBeliActivityTest {

	@Test
	public void buttonsOpenTheirScreens() {
		Activity home = Robolectric.buildActivity(JualBeliActivity.class).setup().get();
		// buttons and screens are parallel arrays: button i must open screens[i].
		int[] buttons = { R.id.button_cari_property, R.id.button_semua_property, R.id.button_berita,
				R.id.button_login };
		Class<?>[] screens = { SearchingProperties.class, BookingTabActivty.class,
				NewsCategoriesActivity.class, Form_Login.class };
		for (int i = 0; i < buttons.length; i++) {
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent from its own click.
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
