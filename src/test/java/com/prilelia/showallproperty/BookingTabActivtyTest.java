/*
 * Opens the three-tab property screen under the RealTabShadows shadows listed in @Config, and
 * reads each tab's list with MainResultSearchingTest.rows. tab selects a tab and returns the
 * activity the local activity manager currently shows, which is the one that tab hosts. The tests
 * check each tab's rows and the detail intent of a row. They also check that back asks a member to
 * exit on every tab but sends a visitor to the member search.
 */
package com.prilelia.showallproperty;

import static com.prilelia.advancesearch.MainResultSearchingTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.analisissentimen.Backend;
import com.analisissentimen.R;
import com.analisissentimen.RealTabShadows;
import com.prilelia.advancesearch.SearchingPropertyMember;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** All properties in three tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabShadows.RealTabActivity.class, RealTabShadows.RealTabHost.class,
		RealTabShadows.RealTabSpec.class, RealTabShadows.RealParentActivity.class,
		RealTabShadows.NoSdkSandbox.class })
public class BookingTabActivtyTest {
	// Rebuilt before each test, so every test starts on a fresh set of tabs.
	private TabActivity tabs;

	@Before
	public void open() throws Exception {
		Backend.start();
		tabs = Robolectric.buildActivity(BookingTabActivty.class).setup().get();
	}

	private Activity tab(int index) {
		tabs.getTabHost().setCurrentTab(index);
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void eachTabListsItsKindAndARowOpensItsDetail() throws Exception {
		Activity all = tab(0);
		assertEquals(MainShowProperties.class, all.getClass());
		// The first tab lists all five properties. The next two tabs split them into three for
		// sale and two for rent.
		assertEquals(5, rows(all).split("\n").length);
		assertEquals("Rumah Dago|Rumah Tinggal Dijual (Baru)|Rp 1.500.000.000|120 m2|*\n"
				+ "Ruko Pasteur|Ruko Dijual (Bekas)|Hubungi Untuk Informasi Harga|200 m2|\n"
				+ "Tanah Sanur|Tanah Dijual (Baru)|Rp 3.500.000.000|500 m2|\n", rows(tab(1)));
		Activity rent = tab(2);
		assertEquals("Studio Kuta|Studio Disewakan (Baru)|Rp 25.000.000|-|\n"
				+ "Rumah Bogor|Rumah Tinggal Disewakan (Bekas)|Rp 5.000.000|90 m2|*\n", rows(rent));

		((ListView) rent.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		Intent detail = shadowOf(rent).getNextStartedActivity();
		assertEquals(SingleItemProperties.class.getName(), detail.getComponent().getClassName());
		// Row 1 of the rent tab opens property id 4.
		assertEquals(4, detail.getIntExtra("id_properties", 0));
	}

	@Test
	public void backAsksAMemberToExitAndOpensTheSearchForAVisitor() throws Exception {
		// a member is asked, and each tab stays until the answer
		PreferenceManager.getDefaultSharedPreferences(tabs).edit().putString("userId", "1").commit();
		for (int i = 0; i < 3; i++) {
			Backend.assertBackAsksToExit(tab(i));
		}

		// Without a userId, the same back press starts the search form instead of asking.
		PreferenceManager.getDefaultSharedPreferences(tabs).edit().remove("userId").commit();
		Activity all = tab(0);
		Backend.back(all);
		assertEquals(SearchingPropertyMember.class.getName(),
				shadowOf(all).getNextStartedActivity().getComponent().getClassName());
	}
}
