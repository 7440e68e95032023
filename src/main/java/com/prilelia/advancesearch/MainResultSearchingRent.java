/*
 * Shows the results of a rent property search in a list beside a sliding side menu. onCreate reads
 * the search filters from the launching Intent, hands them to GetResultSearchingPropertiesRent and
 * wires the list clicks. The task posts the filters, turns each returned property into a string
 * map in DaftarProperties, and its onPostExecute binds that list to a ListAdapterProperty. A tap
 * opens SingleItemProperties with the tapped row's numeric id, while a not-found reply or the back
 * key sends the user to SearchingPropertyMember.
 */
package com.prilelia.advancesearch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.analisissentimen.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.prilelia.showallproperty.ListAdapterProperty;
import com.prilelia.showallproperty.SingleItemProperties;
import com.prilelia.system.JSONParser;
import com.prilelia.system.MenuListFragment;
import com.prilelia.system.SlidingSherlockFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainResultSearchingRent extends SlidingSherlockFragmentActivity {

	/**
	 * Lets the anonymous click listener and SetListViewAdapter pass this activity as a Context; it
	 * is assigned after the task starts, but onPostExecute runs on the UI thread only after
	 * onCreate returns, so it is set by then.
	 */
	MainResultSearchingRent activity;
	ListView listview;
	ListAdapterProperty adapter;
	ProgressBar loadingProgressBar;
	private ProgressDialog pDialog;
	JSONParser jsonParser = new JSONParser();
	/**
	 * Filled by the worker thread, then handed to the adapter; list positions index straight into
	 * it because the adapter is built over this same list.
	 */
	ArrayList<HashMap<String, String>> DaftarProperties = new ArrayList<HashMap<String, String>>();
	JSONArray daftar_properties = null;

	private static String url_daftar_property_rent = "http://property-site.example/php/show_all_properties_searching_rent.php";

	// ALL JSON node name
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_DAFTAR_PROPERTIES = "daftar_properties";

	public static final String TAG_ID_PROPERTIES = "id_properties";
	public static final String TAG_PARENT_ID = "parent_id_properties";
	public static final String TAG_NAMA_PROPERTIES = "pro_name";
	public static final String TAG_ALAMAT_PROPERTIES = "alamat_properties";
	public static final String TAG_HARGA_PROPERTIES = "harga_properties";
	public static final String TAG_CURRENCY_PROPERTIES = "currency_code";
	public static final String TAG_KATEGORI_PROPERTIES = "category_name_properties";
	public static final String TAG_TYPE_PROPERTIES = "type_name_properties";
	public static final String TAG_LUAS_PROPERTIES = "luas_properties";
	public static final String TAG_FEATURED_PROPERTIES = "is_featured";

	public static final String TAG_DAFTAR_IMAGE = "image_properties";

	/**
	 * Filters read from the Intent; the integer ones default to 0 when the extra is absent, the
	 * string ones are null then.
	 */
	int parentCategory, category, provinsi, city;
	String pricemin, pricemax, bathroom, bedroom, floor;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.listview_main);
		// The behind view is the frame that receives the MenuListFragment added just below.
		setBehindContentView(R.layout.layout_frame);

		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		MenuListFragment mFrag = new MenuListFragment();
		t.add(R.id.frame, mFrag);
		t.commit();

		setSlidingActionBarEnabled(true);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		// customize the SlidingMenu
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindOffsetRes(R.dimen.actionbar_home_width);
		getSlidingMenu().setFadeDegree(0.35f);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);	

		Intent i = getIntent();

		parentCategory = i.getIntExtra("CategoryParent", 0);
		category = i.getIntExtra("Category", 0);
		provinsi = i.getIntExtra("Provinsi", 0);
		pricemin = i.getStringExtra("PriceMin");
		pricemax =  i.getStringExtra("PriceMax");
		city = i.getIntExtra("City", 0);
		bathroom = i.getStringExtra("Bathroom");
		bedroom = i.getStringExtra("Bedroom");
		floor = i.getStringExtra("Floor");

		//Create empty result list
		DaftarProperties = new ArrayList<HashMap<String, String>>();

		// Run the rent property search
		GetResultSearchingPropertiesRent asyncTaskRentProperties =
				new GetResultSearchingPropertiesRent(parentCategory, category, provinsi, city, pricemin, pricemax, 
						bathroom, bedroom, floor);

		// The task copied the filters in its constructor, so later changes to these fields do not
		// affect the request.
		asyncTaskRentProperties.execute();

		activity = this;
		listview = (ListView) findViewById(R.id.listview);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, SingleItemProperties.class);
				// The stored id is text and Integer.parseInt needs a plain integer: "42" gives 42,
				// while "null" would throw NumberFormatException.
				intent.putExtra("id_properties", Integer.parseInt(DaftarProperties.get(position).get(TAG_ID_PROPERTIES)));

				activity.startActivity(intent);
			}
		});
	}

	/**
	 * Builds a fresh adapter over the given list on each call; onPostExecute calls it even when
	 * the list is empty.
	 */
	public void SetListViewAdapter(ArrayList<HashMap<String, String>> daftar)
	{
		adapter = new ListAdapterProperty(activity, daftar);
		listview.setAdapter(adapter);
	}

	/**
	 * Background Async Task to Load all properties by making HTTP Request
	 * */
	public class GetResultSearchingPropertiesRent extends AsyncTask<String, String, JSONObject> {

		int parentCategory, Category, Provinsi, City;
		String PriceMin, PriceMax, Bathroom, Bedroom, Floor;
		String Kind;

		public GetResultSearchingPropertiesRent(int parentCategory, int Category, int Provinsi, int City, 
				String PriceMin, String PriceMax, String Bathroom, String Bedroom, String Floor) {
			this.parentCategory = parentCategory;
			this.Category = Category;
			this.Provinsi = Provinsi;
			this.City = City;
			this.PriceMin = PriceMin;
			this.PriceMax = PriceMax;
			this.Bathroom = Bathroom;
			this.Bedroom = Bedroom;
			this.Floor = Floor;
		}

		/**
		 * Set on the worker thread when the request throws IOException and read in onPostExecute
		 * to decide on the timeout toast.
		 */
		boolean timeout = false;
		/**
		 * Before starting background thread Show Progress Dialog
		 * 
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainResultSearchingRent.this);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * getting data list rent from url
		 * 
		 * */
		protected JSONObject doInBackground(String... params) {

			// Building Parameters
			List<NameValuePair> paramss = new ArrayList<NameValuePair>();
			// Integer filters go out as decimal text, so an absent extra is sent as "0"; the
			// string filters are passed through as they are, null included.
			paramss.add(new BasicNameValuePair("category_parent", String.valueOf(this.parentCategory)));
			paramss.add(new BasicNameValuePair("category", String.valueOf(this.Category)));
			paramss.add(new BasicNameValuePair("provinsi", String.valueOf(this.Provinsi)));
			paramss.add(new BasicNameValuePair("city", String.valueOf(this.City)));
			paramss.add(new BasicNameValuePair("pricemin", this.PriceMin));
			paramss.add(new BasicNameValuePair("pricemax", this.PriceMax));
			paramss.add(new BasicNameValuePair("bathroom", this.Bathroom));
			paramss.add(new BasicNameValuePair("bedroom", this.Bedroom));
			paramss.add(new BasicNameValuePair("floor", this.Floor));
			// getting JSON string from URL
			try{
				JSONObject json = jsonParser.makeHttpRequest(url_daftar_property_rent, "POST", paramss);

				// Check your log cat for the JSON reponse
				Log.d("Params: ", paramss.toString());
				Log.d("Single Product Details", json.toString());

				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);

				// Each array entry becomes one map of eleven keys appended to DaftarProperties.
				if (success == 1) {	
					// properties found
					daftar_properties = json.getJSONArray(TAG_DAFTAR_PROPERTIES); // JSON Array

					for (int i=0; i<daftar_properties.length(); i++) {
						JSONObject c = daftar_properties.getJSONObject(i);

						// Stays empty unless the parent id is exactly "16" or "17", which set it
						// to Baru or Bekas; this label, not the id, is stored under TAG_PARENT_ID.
						String originalitas = "";
						String jenis = c.getString(TAG_TYPE_PROPERTIES);
						String kategori = c.getString(TAG_KATEGORI_PROPERTIES);
						String tipe = c.getString(TAG_PARENT_ID);
						String alamat = c.getString(TAG_ALAMAT_PROPERTIES);
						String harga = c.getString(TAG_HARGA_PROPERTIES);
						String luas = c.getString(TAG_LUAS_PROPERTIES);
						String id = c.getString(TAG_ID_PROPERTIES);
						String image = c.getString(TAG_DAFTAR_IMAGE);
						String name = c.getString(TAG_NAMA_PROPERTIES);
						String featured = c.getString(TAG_FEATURED_PROPERTIES);
						String currency = c.getString(TAG_CURRENCY_PROPERTIES);

						if(tipe.equalsIgnoreCase("16")){
							originalitas = "Baru";
						}
						else if(tipe.equalsIgnoreCase("17")){
							originalitas = "Bekas";
						}

						// Android's getString returns the text "null" for a JSON null, so such an
						// address is shown as a dash.
						if(alamat.equalsIgnoreCase("null")){
							alamat = "-";
						}

						// Empty or null areas become a dash; otherwise the unit is appended, as
						// traced in the next line.
						if(luas.equalsIgnoreCase("") || luas.equalsIgnoreCase("null")){
							luas = "-";
						}
						else{
							// Html.fromHtml returns styled text, and concatenating it with a
							// String keeps only its characters, so "120" becomes "120 m2" without
							// superscript styling.
							luas = luas + " m" + Html.fromHtml("<sup><small>2</small></sup>");
						}

						HashMap<String, String> map = new HashMap<String, String>();
						map.put(TAG_TYPE_PROPERTIES, jenis);
						map.put(TAG_KATEGORI_PROPERTIES, kategori);
						map.put(TAG_PARENT_ID, originalitas);
						map.put(TAG_ALAMAT_PROPERTIES, alamat);
						map.put(TAG_HARGA_PROPERTIES, harga);
						map.put(TAG_LUAS_PROPERTIES, luas);
						map.put(TAG_ID_PROPERTIES, id);
						map.put(TAG_DAFTAR_IMAGE, image);
						map.put(TAG_NAMA_PROPERTIES, name);
						map.put(TAG_FEATURED_PROPERTIES, featured);
						map.put(TAG_CURRENCY_PROPERTIES, currency);
						DaftarProperties.add(map);

					}

				} else {
					// no property found
					showAlert();
				}
			}catch (JSONException e) {
				// A malformed entry aborts the loop; entries parsed before it stay in
				// DaftarProperties and are still shown.
				e.printStackTrace();
				Log.d("Exception : ", e.getMessage());
			} catch (IOException e) {
				Log.d("Exception : ", e.getMessage());
				timeout = true;
			}			

			// The result is unused; onPostExecute reads DaftarProperties and the timeout flag
			// instead.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(JSONObject args) {
			// dismiss the dialog once got all details
			pDialog.dismiss();
			// Binds the list even after a failure, so the screen shows whatever rows were parsed,
			// possibly none, behind any not-found alert.
			SetListViewAdapter(DaftarProperties);
			if(timeout){
				Toast.makeText(getApplicationContext(),"Connection timeout..check your connection..", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Builds its dialog on the UI thread because doInBackground calls it from the worker thread.
	 * The dialog cannot be cancelled, so its OK button, which finishes this screen and opens
	 * SearchingPropertyMember, is the only way out.
	 */
	public void showAlert(){
		MainResultSearchingRent.this.runOnUiThread(new Runnable(){

			@Override
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(MainResultSearchingRent.this);
				builder.setTitle("Cari Property Disewakan");
				builder.setMessage("Property Tidak Ditemukan..")
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id){ 
						MainResultSearchingRent.this.finish();
						startActivity(new Intent(MainResultSearchingRent.this, SearchingPropertyMember.class));
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// A rotation while the search runs takes its dialog away with this screen; the new screen
		// runs its own search.
		pDialog.dismiss();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int key, KeyEvent ev){
		switch(key){
		case KeyEvent.KEYCODE_BACK:
			// Back opens the search screen and finishes this one, and the key event is still
			// passed on to the superclass afterwards.
			startActivity(new Intent(this, SearchingPropertyMember.class));
			finish();
			break;
		}
		return super.onKeyDown(key, ev);
	}

}
