/*
 * Checks which sliding menu a screen puts in R.id.frame and where each entry leads. menu asserts
 * the fragment's class, clicks every entry in order and records the entry text together with the
 * short class name of the screen it started. A whole menu therefore compares as one string. A
 * visitor, with no userId stored, gets MenuListFragmentNotMember, and a member gets
 * MenuListFragment. The last test shows the home item showing and hiding the menu frame.
 */
package com.prilelia.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.Window;
import android.widget.ListView;

import com.analisissentimen.Backend;
import com.analisissentimen.R;
import com.prilelia.advancesearch.SearchingPropertyMember;
import com.prilelia.news.NewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The sliding menu behind the member screens. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	/** The menu's entries and the screens they open, as "entry>Screen|". */
	private static String menu(FragmentActivity screen, Class<?> menuClass) {
		ListFragment menu = (ListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frame);
		assertEquals(menuClass, menu.getClass());
		ListView list = menu.getListView();
		StringBuilder entries = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each click starts one screen, which is read right after, so every entry is paired
			// with its own target.
			list.performItemClick(null, i, i);
			// getShortClassName drops the package only when the class lies in the app's own
			// package and then keeps a leading dot. That is why Home and Login print as
			// ".JualBeliActivity" and ".Form_Login" while the rest print in full.
			entries.append(list.getAdapter().getItem(i)).append('>').append(
					shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName()).append('|');
		}
		return entries.toString();
	}

	@Test
	public void aVisitorGetsTheNonMemberMenu() {
		FragmentActivity screen = Robolectric.buildActivity(SearchingPropertyMember.class).setup().get();
		assertEquals("Home>.JualBeliActivity|Cari Property>com.prilelia.advancesearch.SearchingPropertyMember|"
				+ "Semua Property>com.prilelia.showallproperty.BookingTabActivty|"
				+ "Berita>com.prilelia.news.NewsCategoriesActivity|Login>.Form_Login|",
				menu(screen, MenuListFragmentNotMember.class));
	}

	@Test
	public void aMemberGetsTheMemberMenu() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("userId", "1").commit();
		FragmentActivity screen = Robolectric.buildActivity(SearchingPropertyMember.class).setup().get();
		assertEquals("Cari Property>com.prilelia.advancesearch.SearchingPropertyMember|"
				+ "Semua Property>com.prilelia.showallproperty.BookingTabActivty|"
				+ "Berita>com.prilelia.news.NewsCategoriesActivity|"
				+ "Edit Akun>com.prilelia.accountuser.Form_Edit_Account|"
				+ "Pilih Lokasi>com.prilelia.maps.GetLongitudeLatitude|"
				+ "Peta>com.prilelia.maps.MapswithfragmentsActivity|", menu(screen, MenuListFragment.class));
	}

	@Test
	public void theHomeButtonTogglesTheMenu() {
		FragmentActivity screen = Robolectric.buildActivity(NewsActivity.class).setup().get();
		assertFalse(screen.findViewById(R.id.frame).isShown());
		// A menu item with android.R.id.home is delivered through the options panel. The second
		// delivery closes the frame again.
		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
		assertTrue(screen.findViewById(R.id.frame).isShown());
		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
		assertFalse(screen.findViewById(R.id.frame).isShown());
	}
}
