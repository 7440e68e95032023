/*
 * Lists the news for the category given as the intent's "parentId", with a sliding side menu.
 * onCreate sets up the menu, reads the counts from the intent, wires up clicks and starts
 * NewsTask. The task shows a blocking dialog, fills listNews off the UI thread from a POST
 * request, and then shows any error and attaches the adapter. listNews is written in the
 * background and read only after the task finishes.
 */
package com.prilelia.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.analisissentimen.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.prilelia.entity.News;
import com.prilelia.system.JSONParser;
import com.prilelia.system.MenuListFragment;
import com.prilelia.system.SlidingSherlockFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends SlidingSherlockFragmentActivity {
	/**
	 * The task replaces the whole array, and the adapter gets whatever array is held when
	 * SetNewsLvAdapter runs.
	 */
	private News[] listNews;
	/**
	 * These three come from the intent and default to 0 when absent.
	 */
	private int parentId;
	private int level2Count;
	private int contentCount2;

	private ListView lvNews;
	private Button btnMoreCategories;
	private static String url_get_news = "http://listings.example/php_api/get_list_news.php";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		setBehindContentView(R.layout.layout_frame);
		// The menu fragment goes into the frame of the behind view set just above.
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		t.add(R.id.frame, new MenuListFragment());
		t.commit();

		setSlidingActionBarEnabled(true);
		// touch mode: full screen
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindOffsetRes(
				R.dimen.actionbar_home_width);
		getSlidingMenu().setFadeDegree(0.35f);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		parentId = getIntent().getIntExtra("parentId", 0);
		level2Count = getIntent().getIntExtra("level2Count", 0);
		contentCount2 = getIntent().getIntExtra("contentCount2", 0);

		lvNews = (ListView) findViewById(R.id.lvNews);
		btnMoreCategories = (Button) findViewById(R.id.button_more_categories);

		// ketika news di klik, maka buka detail news yang diklik
		lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each field is passed as its own extra, so the detail screen needs no second
				// fetch.
				News selectedNews = (News) lvNews.getAdapter().getItem(
						position);
				Intent intent = new Intent(getApplicationContext(),
						NewsDetailActivity.class);
				intent.putExtra("id", selectedNews.getId());
				intent.putExtra("images", selectedNews.getImages());
				intent.putExtra("title", selectedNews.getTitle());
				intent.putExtra("date", selectedNews.getPublishUp());
				intent.putExtra("introText", selectedNews.getIntrotext());
				intent.putExtra("fullText", selectedNews.getFulltext());
				intent.putExtra("createdName", selectedNews.getCreatedName());

				startActivity(intent);
			}
		});

		btnMoreCategories.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						NewsCategoriesActivity.class);
				// The same parentId is passed on, so the categories screen opens at this level.
				intent.putExtra("parentId", parentId);
				startActivity(intent);
			}
		});

		// panggil asynctask untuk mengambil data news
		new NewsTask().execute();

		// tidak ada sub kategori atau konten, hide button more category
		if (level2Count == 0 || contentCount2 == 0) {
			btnMoreCategories.setVisibility(View.GONE);
		}
	}

	public void SetNewsLvAdapter() {
		// A new adapter is built over the current array each time this is called.
		lvNews.setAdapter(new NewsAdapter(this, listNews));
	}

	class NewsTask extends AsyncTask<String, String, String> {

		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// download data menampilkan proses downloading
			pDialog = new ProgressDialog(NewsActivity.this);
			pDialog.setMessage("Mengambil data..");
			pDialog.setIndeterminate(false);
			// The dialog cannot be cancelled, so the list cannot be used until onPostExecute
			// dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... args) {
			String result = "";

			// A placeholder row is set first so that, on failure, the list still shows one "-"
			// entry, and its "{}" images field parses without error in the adapter; its empty texts
			// let it open in the detail screen.
			News news = new News();
			news.setId(0);
			news.setTitle("-");
			news.setPublishUp("-");
			news.setImages("{}");
			news.setIntrotext("");
			news.setFulltext("");

			listNews = new News[1];
			listNews[0] = news;

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// The category is sent as a string, e.g. "0" when the intent had no parentId.
			params.add(new BasicNameValuePair("category_id", String
					.valueOf(parentId)));

			try {
				JSONParser jParser = new JSONParser();
				JSONObject json = jParser.makeHttpRequest(url_get_news, "POST",
						params);

				Log.d("All News: ", json.toString());

				int success = json.getInt("success");

				if (success == 1) {
					JSONArray jsonArrayNews = json.getJSONArray("list_news");

					Log.d("Array length", String.valueOf(jsonArrayNews.length()));

					// The array takes the server's length, so an empty list_news gives zero rows
					// and no placeholder.
					listNews = new News[jsonArrayNews.length()];

					for (int i = 0; i < jsonArrayNews.length(); i++) {
						JSONObject c = jsonArrayNews.getJSONObject(i);
						News newsItem = new News();

						// id and cat_id arrive as strings and are parsed into ints.
						newsItem.setId(Integer.parseInt(c.getString("id")));
						newsItem.setTitle(c.getString("title"));
						newsItem.setIntrotext(c.getString("introtext"));
						newsItem.setFulltext(c.getString("fulltext"));
						newsItem.setCatId(Integer.parseInt(c.getString("cat_id")));
						newsItem.setPublishUp(c.getString("publish_up"));
						newsItem.setImages(c.getString("images"));
						newsItem.setCreatedName(c.getString("created_name"));

						listNews[i] = newsItem;
					}

					// "success" is the exact string onPostExecute checks; any other result is
					// shown as a toast.
					result = "success";
				} else {
					// A non-success reply leaves the placeholder in place and shows the server's
					// message.
					String message = json.getString("message");
					result = message;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A JSON error partway through the list brings back the placeholder alone.
				listNews = new News[] { news };
				result = "JSON Exception..";
			} catch (IOException e) {
				Log.d("Exception : ", e.getMessage());
				// The request fails before the array is replaced, so the placeholder row stays.
				result = "Connection timeout..check your connection..";
			}

			return result;
		}

		@Override
		protected void onPostExecute(final String result) {

			// setelah selesai download, dismiss dialog
			pDialog.dismiss();

			// result bukan "success"
			if (!result.equals("success")) {
				Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_LONG).show();
			}

			// onPostExecute already runs on the UI thread, so this Runnable runs straight away.
			runOnUiThread(new Runnable() {
				public void run() {
					SetNewsLvAdapter();

				}
			});

		}
	}
}
