/*
 * Runs the same form checks on both search screens, SearchingProperties and
 * SearchingPropertyMember. open clears earlier toasts, starts a screen and waits until the
 * province and parent-category spinners each hold 4 entries. pick selects an entry, then waits for
 * the dependent spinner to reach a given count, since that spinner fills only after a wait.
 * started clicks a button and returns the intent it started, or null, and extras flattens the nine
 * filter extras into one string. The tests trace which extras each choice yields, along with the
 * refusal toast, the price lock, the parent-22 path and back for a member.
 */
package com.prilelia.advancesearch;

import static com.analisissentimen.Backend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.analisissentimen.Backend;
import com.analisissentimen.R;
import com.prilelia.showallproperty.BookingTabActivty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The search form, on both search screens. */
@RunWith(RobolectricTestRunner.class)
public class SearchingTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	static Spinner spinner(Activity screen, int id) {
		return (Spinner) screen.findViewById(id);
	}

	/** Picks a spinner entry and waits until the spinner it fills has the given count. */
	static void pick(Activity screen, int id, int position, int filled, int count) throws Exception {
		spinner(screen, id).setSelection(position);
		// count must be the dependent spinner's final size. For example, picking province 1 fills
		// the city spinner to 3 entries, with Bandung at position 1.
		until(() -> spinner(screen, filled).getCount() == count);
	}

	static Activity open(Class<? extends Activity> screenClass) throws Exception {
		ShadowToast.reset(); // a toast of an earlier screen is no answer from this one
		Activity screen = Robolectric.buildActivity(screenClass).setup().get();
		// Both lists fill only after the screen starts. Without this wait, a pick would find the
		// spinners still empty.
		until(() -> spinner(screen, R.id.spinner_provinsi).getCount() == 4
				&& spinner(screen, R.id.spinner_category_parent).getCount() == 4);
		return screen;
	}

	private static Intent started(Activity screen, int button) {
		screen.findViewById(button).performClick();
		// Returns null when the click starts nothing, which is how a refused search shows here.
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Bars set to 2, 3 and 2 arrive as "2 3 2" in the sale extras. On the rent search, 2, 3 and 0
	 * arrive as "All" for all three.
	 */
	private static void rooms(Activity screen, int bath, int bed, int floor) {
		((SeekBar) screen.findViewById(R.id.seekBar_Bathroom)).setProgress(bath);
		((SeekBar) screen.findViewById(R.id.seekBar_Bedroom)).setProgress(bed);
		((SeekBar) screen.findViewById(R.id.seekBar_Floor)).setProgress(floor);
	}

	@Test
	public void theFormLoadsItsListsAndSendsTheChosenFilters() throws Exception {
		for (Class<? extends Activity> screenClass : new Class[] { SearchingProperties.class,
				SearchingPropertyMember.class }) {
			Activity screen = open(screenClass);
			pick(screen, R.id.spinner_provinsi, 1, R.id.spinner_city, 3);
			assertEquals("Bandung", spinner(screen, R.id.spinner_city).getItemAtPosition(1).toString());
			pick(screen, R.id.spinner_category_parent, 1, R.id.spinner_category, 3);
			assertEquals("Rumah Tinggal", spinner(screen, R.id.spinner_category).getItemAtPosition(1).toString());

			// no sub category chosen
			assertNull(started(screen, R.id.button_for_sale));
			assertEquals("Silakan pilih kategori terlebih dahulu..", ShadowToast.getTextOfLatestToast());

			// min price "All" locks max; a real min frees it
			assertFalse(spinner(screen, R.id.spinner_price_maximal).isEnabled());
			spinner(screen, R.id.spinner_price_minimal).setSelection(2);
			// The max spinner is enabled in reaction to the min selection, and that reaction runs
			// only once the main looper is idled.
			shadowOf(screen.getMainLooper()).idle();
			assertTrue(spinner(screen, R.id.spinner_price_maximal).isEnabled());
			spinner(screen, R.id.spinner_price_maximal).setSelection(6);
			spinner(screen, R.id.spinner_category).setSelection(1);
			spinner(screen, R.id.spinner_city).setSelection(1);
			rooms(screen, 2, 3, 2);

			Intent sale = started(screen, R.id.button_for_sale);
			assertEquals(MainResultSearchingSale.class.getName(), sale.getComponent().getClassName());
			// In extras order this is parent 1, category 5, province 1, city 1, price min
			// 300000000, price max -2 and rooms 2 3 2. The picked positions arrive as different
			// ids and prices, so the form sends mapped values, not positions.
			assertEquals("1 5 1 1 300000000 -2 2 3 2", extras(sale));
			// A fresh screen lets the rent search start from the default province, city and
			// prices.
			screen = open(screenClass);
			pick(screen, R.id.spinner_category_parent, 1, R.id.spinner_category, 3);
			spinner(screen, R.id.spinner_category).setSelection(2);
			rooms(screen, 2, 3, 0);
			Intent rent = started(screen, R.id.button_for_rent);
			assertEquals(MainResultSearchingRent.class.getName(), rent.getComponent().getClassName());
			// Sub category position 2 sends 6, while province, city and prices stay at 0, 0, -1
			// and 300000000.
			assertEquals("1 6 0 0 -1 300000000 All All All", extras(rent));
		}
	}

	static String extras(Intent search) {
		// -9 marks an int extra that was never put, so a missing key shows up in the string
		// instead of passing as 0.
		return search.getIntExtra("CategoryParent", -9) + " " + search.getIntExtra("Category", -9) + " "
				+ search.getIntExtra("Provinsi", -9) + " " + search.getIntExtra("City", -9) + " "
				+ search.getStringExtra("PriceMin") + " " + search.getStringExtra("PriceMax") + " "
				+ search.getStringExtra("Bathroom") + " " + search.getStringExtra("Bedroom") + " "
				+ search.getStringExtra("Floor");
	}

	@Test
	public void parent22PassesWithoutSubCategoryAndForAllOpensTheTabs() throws Exception {
		for (Class<? extends Activity> screenClass : new Class[] { SearchingProperties.class,
				SearchingPropertyMember.class }) {
			Activity screen = open(screenClass);
			// Position 3 sends parent 22, which has no sub categories. The form says so in a toast
			// and disables the category spinner, yet still lets the sale search start.
			spinner(screen, R.id.spinner_category_parent).setSelection(3);
			until(() -> "Sub kategori tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(spinner(screen, R.id.spinner_category).isEnabled());
			assertEquals("22 0 0 0 -1 300000000 All All All", extras(started(screen, R.id.button_for_sale)));
			assertEquals(BookingTabActivty.class.getName(),
					started(screen, R.id.button_for_all).getComponent().getClassName());
		}
	}

	@Test
	public void backAsksAMemberAndWaitsForTheAnswer() throws Exception {
		// A stored userId makes the screen treat the user as a member.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("userId", "1").commit();
		Activity screen = open(SearchingPropertyMember.class);
		Backend.assertBackAsksToExit(screen);
	}
}
