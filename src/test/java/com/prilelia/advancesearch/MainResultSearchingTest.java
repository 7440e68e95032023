/*
 * Checks the sale and rent result screens, which read their filters from intent extras and fill
 * R.id.listview. filters builds those extras, and search clears earlier alerts before starting a
 * screen. rows waits for the list adapter and flattens each row to its four texts plus a featured
 * mark, so a whole result compares as one string. rows is public and reused by the tab tests. One
 * test pauses the async executor to rotate a screen in the middle of a search. The others cover
 * opening a row's detail, back, and the alert shown when nothing matches.
 */
package com.prilelia.advancesearch;

import static com.analisissentimen.Backend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.analisissentimen.Backend;
import com.analisissentimen.R;
import com.prilelia.showallproperty.SingleItemProperties;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The search results. */
@RunWith(RobolectricTestRunner.class)
public class MainResultSearchingTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	/**
	 * Only the parent category varies. The other eight extras equal what SearchingTest shows the
	 * form sending when only parent 22 is picked: 0 for category, province and city, prices from
	 * -1 to 300000000, and "All" for each room count.
	 */
	private static Intent filters(Class<? extends Activity> result, int parent) {
		return new Intent(RuntimeEnvironment.getApplication(), result)
				.putExtra("CategoryParent", parent).putExtra("Category", 0).putExtra("Provinsi", 0)
				.putExtra("City", 0).putExtra("PriceMin", "-1").putExtra("PriceMax", "300000000")
				.putExtra("Bathroom", "All").putExtra("Bedroom", "All").putExtra("Floor", "All");
	}

	private static Activity search(Class<? extends Activity> result, int parent) {
		ShadowAlertDialog.reset(); // an alert of an earlier screen is no answer from this one
		return Robolectric.buildActivity(result, filters(result, parent)).setup().get();
	}

	/** The texts a property list shows, a line a row; "*" marks a featured row. */
	public static String rows(Activity screen) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// rows waits for an adapter before counting, so it can be called right after the screen is
		// set up.
		until(() -> list.getAdapter() != null);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built from the adapter with no recycled view, so its texts are exactly
			// what the adapter binds at position i.
			View row = list.getAdapter().getView(i, null, list);
			for (int id : new int[] { R.id.txtView_value_rowlist_title,
					R.id.txtView_value_rowlist_kategori_tipe, R.id.txtView_value_rowlist_harga,
					R.id.txtView_value_rowlist_luas }) {
				rows.append(((TextView) row.findViewById(id)).getText()).append('|');
			}
			// A visible featured image appends "*" after the last "|". A featured row therefore
			// ends in "|*" and a plain row ends in "|".
			rows.append(row.findViewById(R.id.row_image_singleitem_featured).getVisibility()
					== View.VISIBLE ? "*" : "").append('\n');
		}
		return rows.toString();
	}

	@Test
	public void saleAndRentListTheMatches() throws Exception {
		assertEquals("Rumah Dago|Rumah Tinggal Dijual (Baru)|Rp 1.500.000.000|120 m2|*\n"
				+ "Ruko Pasteur|Ruko Dijual (Bekas)|Hubungi Untuk Informasi Harga|200 m2|\n",
				rows(search(MainResultSearchingSale.class, 1)));
		assertEquals("Studio Kuta|Studio Disewakan (Baru)|Rp 25.000.000|-|\n"
				+ "Rumah Bogor|Rumah Tinggal Disewakan (Bekas)|Rp 5.000.000|90 m2|*\n",
				rows(search(MainResultSearchingRent.class, 0)));
	}

	@Test
	public void aRotationWhileSearchingClosesTheOldDialogAndTheNewScreenLists() throws Exception {
		PausedExecutorService background = new PausedExecutorService();
		// Async work now queues on this executor and runs only at runAll, so the rotation below
		// happens while the search is still pending.
		ShadowPausedAsyncTask.overrideExecutor(background);
		for (Class<? extends Activity> result : Arrays.asList(MainResultSearchingSale.class,
				MainResultSearchingRent.class)) {
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(result,
					filters(result, 0)).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			// recreate destroys the first activity while its loading dialog is up. The assertion
			// checks that the dialog of the destroyed screen no longer shows.
			screen.recreate();
			assertFalse(loading.isShowing());
			background.runAll();
			// With parent 0 the sale search yields 3 rows and the rent search 2. screen.get() is
			// the recreated activity, so the count shows the results reached the new screen.
			assertEquals(result == MainResultSearchingSale.class ? 3 : 2, rows(screen.get()).split("\n").length);
		}
	}

	@Test
	public void aRowOpensItsDetailAndBackOpensTheSearch() throws Exception {
		Activity sale = search(MainResultSearchingSale.class, 1);
		// Called only to wait for the adapter. The texts are not needed.
		rows(sale);
		ListView list = (ListView) sale.findViewById(R.id.listview);
		// Position 1 is the second sale row, whose property id goes out as 2 in the id_properties
		// extra.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(sale).getNextStartedActivity();
		assertEquals(SingleItemProperties.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("id_properties", 0));

		// Back reaches onKeyDown as a key event, and the screen answers by starting the member
		// search form.
		sale.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(SearchingPropertyMember.class.getName(),
				shadowOf(sale).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noMatchShowsTheAlertAndOkGoesBackToTheSearch() throws Exception {
		// no apartment for sale, no land for rent
		Class<?>[] results = { MainResultSearchingSale.class, MainResultSearchingRent.class };
		// Parent 2 for sale and parent 22 for rent each match no property, which is what brings up
		// the alert.
		int[] parents = { 2, 22 };
		for (int i = 0; i < 2; i++) {
			Activity screen = search(results[i].asSubclass(Activity.class), parents[i]);
			AlertDialog alert = Backend.alert();
			assertEquals("Property Tidak Ditemukan..", shadowOf(alert).getMessage());
			alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling the main looper runs the work the OK click left queued, before the finish and
			// the next screen are checked.
			shadowOf(screen.getMainLooper()).idle();
			assertTrue(screen.isFinishing());
			assertEquals(SearchingPropertyMember.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
