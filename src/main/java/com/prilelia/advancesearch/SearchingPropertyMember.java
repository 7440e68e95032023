/*
 * Builds a property search form, fills its dropdowns from a remote PHP API, and passes the chosen
 * filters to a sale or rent result screen. onCreate binds the views, starts CategoryParentTask and
 * StateTask, and gives the child category and city spinners a single placeholder item. Picking a
 * parent category or a province starts CategoryTask or CitiesTask with that item's id. Each task
 * runs its HTTP request off the main thread, rebuilds one static array with the placeholder at
 * index 0, and then rebinds the matching spinner through its Set...SpinnerAdapter method. The sale
 * and rent buttons read every spinner and seek bar and send them as intent extras.
 */
package com.prilelia.advancesearch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.analisissentimen.JualBeliActivity;
import com.analisissentimen.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.prilelia.entity.Categories;
import com.prilelia.entity.City;
import com.prilelia.entity.State;
import com.prilelia.enums.PriceMax;
import com.prilelia.enums.PriceMin;
import com.prilelia.showallproperty.BookingTabActivty;
import com.prilelia.system.JSONParser;
import com.prilelia.system.MenuListFragment;
import com.prilelia.system.MenuListFragmentNotMember;
import com.prilelia.system.SlidingSherlockFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the sliding-menu base activity, so a side menu fragment sits behind the search form and
 * can be swiped in.
 */
public class SearchingPropertyMember extends SlidingSherlockFragmentActivity {
	Spinner spinner_category,spinner_city,spinner_provinsi,spinner_priceMin,spinner_priceMax,spinner_category_parent;
	/**
	 * The room-count seek bars are the only input for bathrooms, bedrooms and floors; their
	 * progress is echoed into the disabled edit texts below.
	 */
	SeekBar Bathroom,Bedroom,Floor;
	EditText edittext_value_bath, edittext_value_bed, edittext_value_floor;
	Button button_for_sale, button_for_rent, button_for_all;
	ProgressBar loadingProgressBar;
	JSONParser jsonParser = new JSONParser();
    /**
     * Key read from every API response; a value of 1 means the list key is present, any other
     * value means a "message" key holds the error text instead.
     */
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_DAFTAR_PROPERTIES = "daftar_properties";
    public static String[] Category_Property = { "All", "Pabrik", "Kantor",
            "Ruko", "Apartemen", "Rumah Tinggal" };

    public static String[] Provinsi_Property = { "All", "Jawa Barat" };
    public static String[] City_Property = { "All", "Bandung" };
    /**
     * The lists are static, so every instance of this activity shares them. Each is written by a
     * task's doInBackground on a worker thread and read by the Set...SpinnerAdapter methods on the
     * main thread. Once a task has started, index 0 holds a placeholder with id 0.
     */
    private static Categories[] listParentCategory;
    private static Categories[] listCategory;
    private static City[] listCities;
    private static State[] listState;
    
    /**
     * States and parent categories are fetched with GET and no parameters. Cities and child
     * categories are fetched with POST and carry state_id or parent_id.
     */
    private static String url_get_states = "http://listings.example/php_api/get_list_states.php";
    private static String url_get_cities = "http://listings.example/php_api/get_list_cities.php";
    private static String url_get_categories_parent = "http://listings.example/php_api/get_list_categories_parent.php";
    private static String url_get_categories = "http://listings.example/php_api/get_list_categories.php";
    /**
     * A field initializer runs after the superclass constructor, so this refers to the activity
     * itself; it is used for the network check and its toast.
     */
    private Context context = this;
    
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searching_properties);
		
		// set the Behind View
				setBehindContentView(R.layout.layout_frame);
				// The behind view gets a different menu fragment depending on whether a "userId"
				// preference is stored. A missing key returns null, which selects the non-member
				// menu.
				FragmentTransaction t = this.getSupportFragmentManager()
						.beginTransaction();
				if (loadSavedPreferences("userId") != null) {
					t.add(R.id.frame, new MenuListFragment());
				} else {
					t.add(R.id.frame, new MenuListFragmentNotMember());
				}
				t.commit();
		// customize the SlidingMenu
				setSlidingActionBarEnabled(true);
				// Full-screen touch mode lets a swipe anywhere on the content open the side menu,
				// not only a swipe from the edge.
				getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
				getSlidingMenu().setShadowDrawable(R.drawable.shadow);
				getSlidingMenu().setBehindOffsetRes(R.dimen.actionbar_home_width);
				getSlidingMenu().setFadeDegree(0.35f);
				ActionBar actionbar = getSupportActionBar();
				actionbar.setDisplayHomeAsUpEnabled(true);

		
		spinner_category_parent = (Spinner) findViewById(R.id.spinner_category_parent);
		spinner_category = (Spinner) findViewById(R.id.spinner_category);
		spinner_provinsi = (Spinner) findViewById(R.id.spinner_provinsi);
		spinner_city = (Spinner) findViewById(R.id.spinner_city);
		spinner_priceMin = (Spinner) findViewById(R.id.spinner_price_minimal);
		spinner_priceMax = (Spinner) findViewById(R.id.spinner_price_maximal);
		Bathroom = (SeekBar) findViewById(R.id.seekBar_Bathroom);
		Bedroom = (SeekBar) findViewById(R.id.seekBar_Bedroom);
		Floor = (SeekBar) findViewById(R.id.seekBar_Floor);
		edittext_value_bath = (EditText) findViewById(R.id.edittext_value_bath);
		edittext_value_bed = (EditText) findViewById(R.id.edittext_value_bed);
		edittext_value_floor = (EditText) findViewById(R.id.edittext_value_floor);
		// The edit texts are disabled, so their values change only through the seek bar listeners
		// below and cannot be typed.
		edittext_value_bath.setEnabled(false);
		edittext_value_bed.setEnabled(false);
		edittext_value_floor.setEnabled(false);
		
		// This only warns the user. The tasks started below still run, and each reports its own
		// failure message in a toast.
		if (!isNetworkAvailable(context)) {
		    Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
		}
		
		Bathroom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The progress is written as decimal text, for example progress 3 becomes "3".
				edittext_value_bath.setText(""+progress);
			}
		});
		Bedroom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				edittext_value_bed.setText(""+progress);
			}
		});
		Floor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				edittext_value_floor.setText(""+progress);
			}
		});
		button_for_sale = (Button) findViewById(R.id.button_for_sale);
		button_for_rent = (Button) findViewById(R.id.button_for_rent);
		button_for_all = (Button) findViewById(R.id.button_for_all);

		// The parent-category request starts here, but its result arrives later on the main
		// thread. Until then the child category spinner shows only the placeholder built below.
		new CategoryParentTask().execute();
		Categories categoryParentDefault = new Categories();
		categoryParentDefault.setId(0);
		categoryParentDefault.setParentId(0);
		categoryParentDefault.setCategoryName("Pilih Salah Satu");
		categoryParentDefault.setCategoryAlias("Pilih Salah Satu");
		categoryParentDefault.setPublished(1);
		
		ArrayAdapter<Categories> adapterCategoryPropery = new ArrayAdapter<Categories>(
				this, android.R.layout.simple_spinner_item, new Categories[]{categoryParentDefault});
		adapterCategoryPropery
		.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_category.setAdapter(adapterCategoryPropery);
		spinner_category.setSelection(0);
		
		spinner_category_parent
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Position 0 is the placeholder. The child spinner is locked and reset to
						// its own placeholder, whose id 0 the sale and rent buttons treat as "no
						// category chosen".
						if (position == 0) {
							spinner_category.setEnabled(false);
							spinner_category.setSelection(0);
						} else {
							spinner_category.setEnabled(true);
							Categories category = (Categories) spinner_category_parent
									.getSelectedItem();
							// Every non-placeholder pick starts a new request. Its result replaces
							// listCategory and the child spinner's adapter.
							new CategoryTask().execute(category.getId());
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

			// Province and city follow the same pattern as the categories: provinces load now, and
			// cities wait for a province pick.
			new StateTask().execute();
			City cityDefault = new City();
			cityDefault.setId(0);
			cityDefault.setCity("Pilih Salah Satu");
			cityDefault.setCountryId(87);
			cityDefault.setStateId(0);
			cityDefault.setPublished(1);
			
			ArrayAdapter<City> adapterKota = new ArrayAdapter<City>(this,
					android.R.layout.simple_spinner_item, new City[]{cityDefault});
			adapterKota
					.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
			spinner_city.setAdapter(adapterKota);
			spinner_city.setSelection(0);
			
			spinner_provinsi
			.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					// Choosing the province placeholder locks the city spinner on its placeholder,
					// so the City extra becomes id 0.
					if (position == 0) {
						spinner_city.setEnabled(false);
						spinner_city.setSelection(0);
					} else {
						spinner_city.setEnabled(true);
						State state = (State) spinner_provinsi
								.getSelectedItem();
						new CitiesTask().execute(state.getId());
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

	
	// The enum's declaration order sets the spinner positions, so position 0 is the first PriceMin
	// constant.
	ArrayAdapter<PriceMin> adapterPriceMin = new ArrayAdapter<PriceMin>(this,
			android.R.layout.simple_spinner_item, PriceMin.values());
	adapterPriceMin
			.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
	spinner_priceMin.setAdapter(adapterPriceMin);
	spinner_priceMin.setSelection(0);
	spinner_priceMin
			.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					PriceMin priceMin = (PriceMin) spinner_priceMin
							.getSelectedItem();
					// A minimum whose value is "-1" locks the maximum spinner and resets it to
					// position 0. Any other minimum unlocks it, for example picking a real lower
					// bound lets the user then choose an upper bound.
					if (priceMin.getValue().equals("-1")) {
						spinner_priceMax.setEnabled(false);
						spinner_priceMax.setSelection(0);
					} else {
						spinner_priceMax.setEnabled(true);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
	ArrayAdapter<PriceMax> adapterPriceMax = new ArrayAdapter<PriceMax>(this,
			android.R.layout.simple_spinner_item, PriceMax.values());
	adapterPriceMax
			.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
	spinner_priceMax.setAdapter(adapterPriceMax);
	spinner_priceMax.setSelection(0);
	// The maximum spinner starts locked and is unlocked only by the minimum listener above.
	spinner_priceMax.setEnabled(false);

	button_for_sale.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String bath, bedr, floor;
			// room filters are only used when all three are set
			if (Bathroom.getProgress() != 0 && Bedroom.getProgress() != 0
					&& Floor.getProgress() != 0) {
				// For example, progress 2, 3 and 1 gives "2", "3" and "1". If any one of them is
				// 0, all three filters become "All".
				bath = "" + Bathroom.getProgress();
				bedr = "" + Bedroom.getProgress();
				floor = "" + Floor.getProgress();
			} else {
				bath = "All";
				bedr = "All";
				floor = "All";
			}
			Categories categoryParent = (Categories) spinner_category_parent.getSelectedItem();
			Categories category = (Categories) spinner_category
					.getSelectedItem();
			State provinsi = (State) spinner_provinsi.getSelectedItem();
			City city = (City) spinner_city.getSelectedItem();
			// Searching goes ahead when the parent category id is 22 or a real child category (id
			// not 0) is selected. For example, parent 5 with the child placeholder shows the
			// toast, while parent 22 with the placeholder goes ahead and sends Category 0.
			if(categoryParent.getId() == 22 || category.getId() != 0){
				Intent i = new Intent(getApplicationContext(),
						MainResultSearchingSale.class);
				// Ids are sent as int extras, while the price values and room counts are sent as
				// strings.
				i.putExtra("CategoryParent", categoryParent.getId());
				i.putExtra("Category",category.getId());
				i.putExtra("Provinsi", provinsi.getId());
				i.putExtra("City", city.getId());
				i.putExtra("PriceMin",
						((PriceMin) spinner_priceMin.getSelectedItem()).getValue());
				i.putExtra("PriceMax",
						((PriceMax) spinner_priceMax.getSelectedItem()).getValue());
				i.putExtra("Bathroom", bath);
				i.putExtra("Bedroom", bedr);
				i.putExtra("Floor", floor);
				startActivity(i);
				// Finishing removes the form from the back stack, so going back from the results
				// does not return to it.
				finish();
			}else{
				Toast.makeText(getApplicationContext(), "Silakan pilih kategori terlebih dahulu..", Toast.LENGTH_LONG).show();
			}
		}
	});
	// Same flow as the sale button, except that the target screen is MainResultSearchingRent.
	button_for_rent.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String bath, bedr, floor;
			// room filters are only used when all three are set
			if (Bathroom.getProgress() != 0 && Bedroom.getProgress() != 0
					&& Floor.getProgress() != 0) {
				bath = "" + Bathroom.getProgress();
				bedr = "" + Bedroom.getProgress();
				floor = "" + Floor.getProgress();
			} else {
				bath = "All";
				bedr = "All";
				floor = "All";
			}
			Categories categoryParent = (Categories) spinner_category_parent.getSelectedItem();
			Categories category = (Categories) spinner_category
					.getSelectedItem();
			State provinsi = (State) spinner_provinsi.getSelectedItem();
			City city = (City) spinner_city.getSelectedItem();
			if(categoryParent.getId() == 22 || category.getId() != 0){
				Intent i = new Intent(getApplicationContext(),
						MainResultSearchingRent.class);
				i.putExtra("CategoryParent", categoryParent.getId());
				i.putExtra("Category",category.getId());
				i.putExtra("Provinsi", provinsi.getId());
				i.putExtra("City", city.getId());
				i.putExtra("PriceMin",
						((PriceMin) spinner_priceMin.getSelectedItem()).getValue());
				i.putExtra("PriceMax",
						((PriceMax) spinner_priceMax.getSelectedItem()).getValue());
				i.putExtra("Bathroom", bath);
				i.putExtra("Bedroom", bedr);
				i.putExtra("Floor", floor);
				startActivity(i);
				finish();
			}else{
				Toast.makeText(getApplicationContext(), "Silakan pilih kategori terlebih dahulu..", Toast.LENGTH_LONG).show();
			}
			
		}
	});
	button_for_all.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Opens the unfiltered listing screen and closes this form; no spinner or seek bar
			// value is read.
			startActivity(new Intent(SearchingPropertyMember.this,
					BookingTabActivty.class));
			finish();
		}
	});
	}
	/**
	 * Reads the app's default SharedPreferences and returns null when the key has never been
	 * stored.
	 */
	private String loadSavedPreferences(String key) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		return sharedPreferences.getString(key, null);
	}
	/**
	 * Checks Wi-Fi first, then mobile, then the active network, and returns true as soon as one
	 * reports connected. A null NetworkInfo at any step just falls through to the next check.
	 */
	public boolean isNetworkAvailable(Context context) { ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI); if (wifiNetwork != null && wifiNetwork.isConnected()) { return true; } NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); if (mobileNetwork != null && mobileNetwork.isConnected()) { return true; } NetworkInfo activeNetwork = cm.getActiveNetworkInfo(); if (activeNetwork != null && activeNetwork.isConnected()) { return true; } return false; }
	/**
	 * Loads the province list; its String arguments are not read.
	 */
	class StateTask extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SearchingPropertyMember.this);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			// The non-cancelable dialog blocks the form until onPostExecute dismisses it, whether
			// the request succeeded or failed.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// The placeholder list is set before the request, so if the request fails before the
			// list arrives, the spinner is rebound with just this one item.
			State stateDefault = new State();
			stateDefault.setId(0);
			stateDefault.setCountryId(87);
			stateDefault.setStateName("Pilih Salah Satu");
			stateDefault.setStateCode("Pilih Salah Satu");
			stateDefault.setPublished(1);
			listState = new State[]{stateDefault};
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			int success;
			String message = null;
			try {
				JSONParser jParser = new JSONParser();
				JSONObject json = jParser.makeHttpRequest(url_get_states,
						"GET", params);
				Log.d("All States: ", json.toString());
				// A success value other than 1 means the server explains itself under "message".
				success = json.getInt(TAG_SUCCESS);
				if (success == 1) {
					JSONArray jsonArrayStates = json.getJSONArray("list_state");
					// The array is one longer than the server list so the placeholder keeps index
					// 0. For example, 3 states give an array of 4, with server item i stored at
					// i+1.
					listState = new State[jsonArrayStates.length()+1];
					listState[0] = stateDefault;
					for (int i = 0; i < jsonArrayStates.length(); i++) {
						JSONObject c = jsonArrayStates.getJSONObject(i);
						State state = new State();
						// Numeric fields arrive as JSON strings and are converted with parseInt.
						state.setId(Integer.parseInt(c.getString("id")));
						state.setCountryId(Integer.parseInt(c.getString("country_id")));
						state.setStateName(c.getString("state_name"));
						state.setStateCode(c.getString("state_code"));
						state.setPublished(Integer.parseInt(c.getString("published")));
						listState[i+1] = state;
					}
					// This exact string is the sentinel that onPostExecute compares against to
					// decide whether to show a toast.
					message = "success";
				} else {
					message = json.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Both catch branches return a fixed message, which onPostExecute shows as a
				// toast.
				message = "JSON Exception..";
			} catch (IOException e) {
				Log.d("Exception : ", e.getMessage());
				message = "Connection timeout..check your connection..";
			}
			return message;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
	        // Any result other than the sentinel is shown to the user, but the spinner is rebound
	        // in both cases.
	        if(!result.equals("success")){
				Toast.makeText(getApplicationContext(),
						result, Toast.LENGTH_LONG)
						.show();
	        }
			// onPostExecute already runs on the main thread, where runOnUiThread runs the Runnable
			// at once.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SetStateSpinnerAdapter();
				}
			});
		}
	}
	
	/**
	 * Loads the cities of one province; only the first vararg, the state id, is used.
	 */
	class CitiesTask extends AsyncTask<Integer, String, String> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SearchingPropertyMember.this);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Integer... stateId) {
			City cityDefault = new City();
			cityDefault.setId(0);
			cityDefault.setCity("Pilih Salah Satu");
			cityDefault.setCountryId(87);
			cityDefault.setStateId(0);
			cityDefault.setPublished(1);
			// Reset before the request, so a failed lookup leaves only the placeholder, and
			// SetCitySpinnerAdapter then locks the city spinner.
			listCities = new City[]{cityDefault};
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The state id is sent as a POST form field so the server filters cities by province.
			params.add(new BasicNameValuePair("state_id", stateId[0].toString()));
			int success;
			String message = null;
			try {
				Log.d("City URL: ", url_get_cities);
				Log.d("State ID: ", params.toString());
				JSONParser jParser = new JSONParser();
				JSONObject json = jParser.makeHttpRequest(url_get_cities,
						"POST", params);
				Log.d("All cities: ", json.toString());
				success = json.getInt(TAG_SUCCESS);
				if (success == 1) {
					JSONArray jsonArrayCities = json.getJSONArray("list_cities");
					// Same sizing as the state list: the server's n cities go to indexes 1 to n,
					// after the placeholder.
					listCities = new City[jsonArrayCities.length()+1];
					listCities[0] = cityDefault;
				    for (int i = 0; i < jsonArrayCities.length(); i++) {
				        JSONObject c = jsonArrayCities.getJSONObject(i);
				        City city = new City();
						city.setId(Integer.parseInt(c.getString("id")));
						city.setCity(c.getString("city"));
						city.setCountryId(Integer.parseInt(c.getString("country_id")));
						city.setStateId(Integer.parseInt(c.getString("state_id")));
						city.setPublished(Integer.parseInt(c.getString("published")));
						listCities[i+1] = city;
				    }
				    message = "success";
				} else {
					message = json.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				message = "JSON Exception..";
			} catch (IOException e) {
				Log.d("Exception : ", e.getMessage());
				message = "Connection timeout..check your connection..";
			}
			return message;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
	        // The error toast is shown first, and then the city spinner is rebound with whatever
	        // listCities now holds.
	        if(!result.equals("success")){
				Toast.makeText(getApplicationContext(),
						result, Toast.LENGTH_LONG)
						.show();
	        }
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SetCitySpinnerAdapter();
				}
			});
		}
	}
	
	/**
	 * Loads the top-level categories. Unlike the placeholder, the parsed items here never get
	 * setParentId called.
	 */
	class CategoryParentTask extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SearchingPropertyMember.this);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			Categories categoryParentDefault = new Categories();
			categoryParentDefault.setId(0);
			categoryParentDefault.setParentId(0);
			categoryParentDefault.setCategoryName("Pilih Salah Satu");
			categoryParentDefault.setCategoryAlias("Pilih Salah Satu");
			categoryParentDefault.setPublished(1);
			// A failed request leaves only this placeholder, so the parent spinner offers nothing
			// but it.
			listParentCategory = new Categories[]{categoryParentDefault};
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			int success;
			String message = null;
			try {
				JSONParser jParser = new JSONParser();
				JSONObject json = jParser.makeHttpRequest(url_get_categories_parent,
						"GET", params);
				Log.d("All Categories Parent: ", json.toString());
				success = json.getInt(TAG_SUCCESS);
				if (success == 1) {
					JSONArray jsonArrayCategoriesParent = json.getJSONArray("list_categories_parent");
					// For example, 4 parent categories give an array of 5, with the placeholder
					// first.
					listParentCategory = new Categories[jsonArrayCategoriesParent.length()+1];
					listParentCategory[0] = categoryParentDefault;
					for (int i = 0; i < jsonArrayCategoriesParent.length(); i++) {
						JSONObject c = jsonArrayCategoriesParent.getJSONObject(i);
						Categories categoryParent = new Categories();
						categoryParent.setId(Integer.parseInt(c.getString("id")));
						categoryParent.setCategoryName(c.getString("category_name"));
						categoryParent.setCategoryAlias(c.getString("category_alias"));
						categoryParent.setPublished(Integer.parseInt(c.getString("published")));
						listParentCategory[i+1] = categoryParent;
					}
					message = "success";
				} else {
					message = json.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				message = "JSON Exception..";
			} catch (IOException e) {
				Log.d("Exception : ", e.getMessage());
				message = "Connection timeout..check your connection..";
			}
			return message;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
	        if(!result.equals("success")){
				Toast.makeText(getApplicationContext(),
						result, Toast.LENGTH_LONG)
						.show();
	        }
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SetCategoryParentSpinnerAdapter();
				}
			});
		}
	}
	
	/**
	 * Loads the child categories of the parent id passed as the first vararg.
	 */
	class CategoryTask extends AsyncTask<Integer, String, String> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SearchingPropertyMember.this);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Integer... categoryParentId) {
			Categories categoryDefault = new Categories();
			categoryDefault.setId(0);
			categoryDefault.setParentId(0);
			categoryDefault.setCategoryName("Pilih Salah Satu");
			categoryDefault.setCategoryAlias("Pilih Salah Satu");
			categoryDefault.setPublished(1);
			listCategory = new Categories[]{categoryDefault};
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The parent id is sent as the POST field parent_id; String.valueOf turns an Integer 7
			// into "7".
			params.add(new BasicNameValuePair("parent_id", String.valueOf(categoryParentId[0])));
			int success;
			String message = null;
			try {
				JSONParser jParser = new JSONParser();
				JSONObject json = jParser.makeHttpRequest(url_get_categories,
						"POST", params);
				Log.d("All Categories Parent: ", json.toString());
				success = json.getInt(TAG_SUCCESS);
				if (success == 1) {
					JSONArray jsonArrayCategories = json.getJSONArray("list_categories");
					// Same layout as the other lists: the placeholder first, then the server items
					// in the order the server sent them.
					listCategory = new Categories[jsonArrayCategories.length()+1];
					listCategory[0] = categoryDefault;
					for (int i = 0; i < jsonArrayCategories.length(); i++) {
						JSONObject c = jsonArrayCategories.getJSONObject(i);
						Categories category = new Categories();
						category.setId(Integer.parseInt(c.getString("id")));
						category.setCategoryName(c.getString("category_name"));
						category.setCategoryAlias(c.getString("category_alias"));
						category.setPublished(Integer.parseInt(c.getString("published")));
						listCategory[i+1] = category;
					}
					message = "success";
				} else {
					message = json.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				message = "JSON Exception..";
			} catch (IOException e) {
				Log.d("Exception : ", e.getMessage());
				message = "Connection timeout..check your connection..";
			}
			return message;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
	        if(!result.equals("success")){
				Toast.makeText(getApplicationContext(),
						result, Toast.LENGTH_LONG)
						.show();
	        }
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SetCategorySpinnerAdapter();
				}
			});
		}
	}

	/**
	 * Builds a new adapter over the current listState and selects the placeholder. It must run on
	 * the main thread because it touches the spinner.
	 */
	public void SetStateSpinnerAdapter(){
		ArrayAdapter<State> adapterProvinsi = new ArrayAdapter<State>(
				this, android.R.layout.simple_spinner_item, listState);
		adapterProvinsi
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_provinsi.setAdapter(adapterProvinsi);
		spinner_provinsi.setSelection(0);
		
	}
	
	/**
	 * Rebinds the city spinner to listCities and selects the placeholder at position 0.
	 */
	public void SetCitySpinnerAdapter(){
		ArrayAdapter<City> adapterKota = new ArrayAdapter<City>(this,
				android.R.layout.simple_spinner_item, listCities);
		adapterKota
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_city.setAdapter(adapterKota);
		spinner_city.setSelection(0);
		// A length of 1 means only the placeholder is present, either because the province has no
		// cities or because the request failed, so the spinner is locked.
		if(listCities.length==1){
			spinner_city.setEnabled(false);
		}
	}
	
	/**
	 * Rebinds the parent category spinner and resets it to the placeholder at position 0.
	 */
	public void SetCategoryParentSpinnerAdapter(){
		ArrayAdapter<Categories> adapterCategoryParent = new ArrayAdapter<Categories>(
				this, android.R.layout.simple_spinner_item, listParentCategory);
		adapterCategoryParent
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_category_parent.setAdapter(adapterCategoryParent);
		spinner_category_parent.setSelection(0);
	}
	
	/**
	 * Rebinds the child category spinner and resets it to the placeholder, so the previous
	 * parent's choice is discarded.
	 */
	public void SetCategorySpinnerAdapter(){
		ArrayAdapter<Categories> adapterCategory = new ArrayAdapter<Categories>(
				this, android.R.layout.simple_spinner_item, listCategory);
		adapterCategory
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_category.setAdapter(adapterCategory);
		spinner_category.setSelection(0);
		// With only the placeholder there is nothing to choose, so the spinner is locked and the
		// buttons see category id 0.
		if(listCategory.length==1){
			spinner_category.setEnabled(false);
		}
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the back key is handled here; every other key goes straight to the superclass.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Members get a confirmation dialog. Non-members are sent to JualBeliActivity
				// instead.
				if (loadSavedPreferences("userId") != null) {
					AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
					alertbox.setIcon(R.drawable.exit);
					alertbox.setTitle("Anda Ingin Keluar Dari Aplikasi?");
					alertbox.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// "Yes" finishes only this activity. "No" just closes the
									// dialog and leaves the form as it was.
									finish();
								}
							});
					alertbox.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
								}
							});
					alertbox.show();
					return true; // the screen stays until the answer
				} else {
					// Opens JualBeliActivity and closes this form.
					startActivity(new Intent(this, JualBeliActivity.class));
					finish();
				}
				
			}
			// The default back handling still runs after the non-member branch.
			return super.onKeyDown(keyCode, event);
		}

}
