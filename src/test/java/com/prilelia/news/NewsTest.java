/*
 * Walks the news screens as a reader would: categories, then a category's news list, then one
 * item's detail. Each screen is built from the intent the previous one started, taken with tap, so
 * the extras passed between screens are exercised as sent. titles waits until a list has an
 * adapter, then reads each row's title view, choosing the view id by which list it is. The tests
 * also cover an item without its image, a list holding an item that cannot be read, the
 * more-categories button, an empty category and back on the top level.
 */
package com.prilelia.news;

import static com.analisissentimen.Backend.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.analisissentimen.Backend;
import com.analisissentimen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** News categories, lists and detail. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	private static Activity start(Class<? extends Activity> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The titles a list shows, once loaded. */
	private static String titles(Activity screen, int listId) throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		until(() -> list.getAdapter() != null);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// News rows and category rows use different title views, so the view id follows the
			// list id.
			titles.append(((TextView) row.findViewById(listId == R.id.lvNews
					? R.id.txtView_news_rowlist_title : R.id.txtViewNewsCategory)).getText()).append('|');
		}
		return titles.toString();
	}

	private static Intent tap(Activity screen, int listId, int position) {
		((ListView) screen.findViewById(listId)).performItemClick(null, position, position);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void aCategoryOpensItsNewsAndANewsItemItsDetail() throws Exception {
		Activity top = start(NewsCategoriesActivity.class, null);
		assertEquals("Properti|Ekonomi|Gaya Hidup|", titles(top, R.id.lvNewsCategory));

		Activity news = start(NewsActivity.class, tap(top, R.id.lvNewsCategory, 0));
		assertEquals("Harga rumah di Bandung naik|", titles(news, R.id.lvNews));

		Activity detail = start(NewsDetailActivity.class, tap(news, R.id.lvNews, 0));
		int[] ids = { R.id.txtView_news_detail_title, R.id.txtView_news_detail_date,
				R.id.txtView_news_detail_content, R.id.txtView_news_detail_created };
		String[] expected = { "Harga rumah di Bandung naik", "2026-12-01 08:00:00",
				"Harga rumah naik lima persen.\n\nPermintaan tetap tinggi.", "Admin" };
		for (int i = 0; i < ids.length; i++) {
			// Compared trimmed, so leading or trailing whitespace in the shown text does not
			// count.
			assertEquals(expected[i], ((TextView) detail.findViewById(ids[i])).getText().toString().trim());
		}
		// without its image the item still shows
		Intent noImage = tap(news, R.id.lvNews, 0);
		// Removing the images extra checks that the detail screen still shows its content from the
		// remaining extras.
		noImage.removeExtra("images");
		detail = start(NewsDetailActivity.class, noImage);
		assertEquals(expected[2], ((TextView) detail.findViewById(ids[2])).getText().toString().trim());
	}

	@Test
	public void aListWithABrokenItemShowsTheMessageAndThePlaceholderOpens() throws Exception {
		Activity top = start(NewsCategoriesActivity.class, null);
		titles(top, R.id.lvNewsCategory);
		Activity ekonomi = start(NewsActivity.class, tap(top, R.id.lvNewsCategory, 1));
		// The second category holds one item the list cannot parse. It shows as a single "-" row,
		// and a toast reports the JSON error.
		assertEquals("-|", titles(ekonomi, R.id.lvNews));
		assertEquals("JSON Exception..", ShadowToast.getTextOfLatestToast());
		Activity detail = start(NewsDetailActivity.class, tap(ekonomi, R.id.lvNews, 0));
		// The placeholder row still opens a detail, which shows "-" as its title.
		assertEquals("-", ((TextView) detail.findViewById(R.id.txtView_news_detail_title)).getText());
	}

	@Test
	public void moreCategoriesShowsOnlyWithSubCategoryNews() throws Exception {
		Activity top = start(NewsCategoriesActivity.class, null);
		titles(top, R.id.lvNewsCategory);
		Activity properti = start(NewsActivity.class, tap(top, R.id.lvNewsCategory, 0));
		Activity ekonomi = start(NewsActivity.class, tap(top, R.id.lvNewsCategory, 1));
		// Only the category with sub-category news shows the more-categories button. The other
		// category leaves it GONE.
		assertEquals(View.VISIBLE, properti.findViewById(R.id.button_more_categories).getVisibility());
		assertEquals(View.GONE, ekonomi.findViewById(R.id.button_more_categories).getVisibility());

		properti.findViewById(R.id.button_more_categories).performClick();
		// The button starts the categories screen again, now listing the sub categories of the
		// first category.
		Activity sub = start(NewsCategoriesActivity.class, shadowOf(properti).getNextStartedActivity());
		assertEquals("Tips Properti|", titles(sub, R.id.lvNewsCategory));
	}

	@Test
	public void backOnTheTopLevelAsksAMemberAndWaitsForTheAnswer() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("userId", "1").commit();
		Activity top = start(NewsCategoriesActivity.class, null);
		titles(top, R.id.lvNewsCategory);
		Backend.assertBackAsksToExit(top);
	}

	@Test
	public void anEmptyCategoryShowsTheMessage() throws Exception {
		Activity top = start(NewsCategoriesActivity.class, null);
		titles(top, R.id.lvNewsCategory);
		// Position 2 has no news. The screen's only sign of this is a toast, so until waits for
		// it.
		start(NewsActivity.class, tap(top, R.id.lvNewsCategory, 2));
		until(() -> "Tidak ada berita".equals(ShadowToast.getTextOfLatestToast()));
	}
}
