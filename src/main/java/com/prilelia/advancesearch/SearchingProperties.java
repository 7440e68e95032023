/*
 * Builds a property search form whose dropdowns are filled from a remote service, then passes the
 * chosen filters to a sale or rent result screen. onCreate finds the views and starts background
 * loads of the parent categories and the states. It also attaches listeners, so picking a parent
 * category or a state loads the matching sub categories or cities. Each loader task first stores a
 * one-item array holding an id-0 placeholder in a static field, and on success replaces it with
 * the placeholder followed by the server rows. Its onPostExecute then rebuilds the matching
 * spinner from that field. The sale and rent buttons read every spinner and seek bar, check the
 * category choice, and send the values as intent extras before closing this screen.
 */
package com.prilelia.advancesearch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.analisissentimen.R;
import com.prilelia.entity.Categories;
import com.prilelia.entity.City;
import com.prilelia.entity.State;
import com.prilelia.enums.PriceMax;
import com.prilelia.enums.PriceMin;
import com.prilelia.showallproperty.BookingTabActivty;
import com.prilelia.system.JSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the search form. The four static arrays below are written by the loader tasks on a
 * background thread and read by the Set*SpinnerAdapter methods on the UI thread.
 */
public class SearchingProperties extends Activity {	
	
	// JSON tag name
	public static final String TAG_SUCCESS = "success";

	// daftar properties
	public static final String TAG_DAFTAR_PROPERTIES = "daftar_properties";
	
	public static String[] Category_Property={"All","Pabrik", "Kantor", "Ruko", "Apartemen", "Rumah Tinggal"};
	/**
	 * Seek bars for the bathroom, bedroom and floor counts. A progress of 0 on any one of them
	 * turns all three filters into "All" when a search is started.
	 */
	SeekBar Bathroom, Bedroom,Floor;
	
	/**
	 * Read-only mirrors of the seek bar progress. They are disabled in onCreate, so the counts can
	 * only be changed through the seek bars.
	 */
	EditText edittext_value_bath,edittext_value_bed,edittext_value_floor;	
	
	// untuk button for sale, for rent dan for all
	Button button_for_sale,button_for_rent,button_for_all;
	/**
	 * Static, so shared by every instance of this activity. Each loader task replaces its array as
	 * a whole instead of editing it, and puts the id-0 placeholder at index 0.
	 */
	private static City[] listCities;		
	private static State[] listState;
	private static Categories[] listParentCategory;
	private static Categories[] listCategory;
	/**
	 * States and parent categories are fetched with GET and no parameters. Cities and sub
	 * categories are fetched with POST, carrying state_id or parent_id.
	 */
	private static String url_get_states = "http://listings.example/php_api/get_list_states.php";
	private static String url_get_cities = "http://listings.example/php_api/get_list_cities.php";
	private static String url_get_categories_parent = "http://listings.example/php_api/get_list_categories_parent.php";
	private static String url_get_categories = "http://listings.example/php_api/get_list_categories.php";
	
	
	
	
	// JSON parser class
	JSONParser jsonParser = new JSONParser();	
	/**
	 * The activity itself used as a Context. Assigning this in a field initializer is valid
	 * because the object already exists when initializers run.
	 */
	private Context context = this;
	
	/**
	 * Each spinner here depends on another one: category on category_parent, city on provinsi, and
	 * priceMax on priceMin. The listeners in onCreate enable or disable each dependent spinner.
	 */
	Spinner spinner_provinsi, spinner_category_parent, spinner_city, spinner_category,spinner_priceMin,spinner_priceMax;
	ProgressBar loadingProgressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.searching_properties);

		spinner_category_parent = (Spinner) findViewById(R.id.spinner_category_parent);
		spinner_category = (Spinner) findViewById(R.id.spinner_category);
		spinner_provinsi = (Spinner) findViewById(R.id.spinner_provinsi);
		spinner_city = (Spinner) findViewById(R.id.spinner_city);
		spinner_priceMin = (Spinner) findViewById(R.id.spinner_price_minimal);
		spinner_priceMax = (Spinner) findViewById(R.id.spinner_price_maximal);		
		
		// untuk seekbar dan edittext progress bathroom,bedroom,floor
		
		Bathroom = (SeekBar)findViewById(R.id.seekBar_Bathroom);
		Bedroom = (SeekBar)findViewById(R.id.seekBar_Bedroom);
		Floor = (SeekBar)findViewById(R.id.seekBar_Floor);
		
		edittext_value_bath = (EditText)findViewById(R.id.edittext_value_bath);
		edittext_value_bed = (EditText)findViewById(R.id.edittext_value_bed);
		edittext_value_floor = (EditText)findViewById(R.id.edittext_value_floor);
		
		// non aktifkan
		edittext_value_bath.setEnabled(false);
		edittext_value_bed.setEnabled(false);
		edittext_value_floor.setEnabled(false);
		
		
		// cek koneksi dulu
		if(isNetworkAvailable(context)==false){
			// This is only a warning. The loader tasks below are started whatever this check
			// returns.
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
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Mirrors the live progress, e.g. dragging to 3 shows "3". fromUser is ignored, so
			// changes made from code are mirrored too.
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
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Same mirroring as the bathroom bar, for the bedroom count.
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
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Same mirroring as the bathroom bar, for the floor count.
			edittext_value_floor.setText(""+progress);				
			}
		});

		// inisialisasi button 		
		button_for_sale = (Button)findViewById(R.id.button_for_sale);
		button_for_rent = (Button)findViewById(R.id.button_for_rent);		
		button_for_all = (Button)findViewById(R.id.button_for_all);

		// load categories
		new CategoryParentTask().execute();

		// Until a parent category is chosen, the sub category spinner holds only this id-0
		// placeholder. The button check below therefore sees category id 0.
		Categories category = new Categories();
		category.setId(0);
		category.setParentId(0);
		category.setCategoryName("Pilih Salah Satu");
		category.setCategoryAlias("Pilih Salah Satu");
		category.setPublished(1);



		ArrayAdapter<Categories> adapterCategoryPropery = new ArrayAdapter<Categories>(this,
				android.R.layout.simple_spinner_item, new Categories[] { category });
		adapterCategoryPropery
		.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_category.setAdapter(adapterCategoryPropery);
		spinner_category.setSelection(0);	


		spinner_category_parent
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				// Position 0 is the placeholder that every loader puts first. Landing on it locks
				// the sub category spinner and resets it to its first item.
				if (position == 0) {
					spinner_category.setEnabled(false);
					spinner_category.setSelection(0);
				} else {
					// Unlocks the spinner now, although its list is only replaced once
					// CategoryTask finishes and calls SetCategorySpinnerAdapter.
					spinner_category.setEnabled(true);
					Categories category = (Categories) spinner_category_parent
							.getSelectedItem();
					new CategoryTask().execute(category
							.getId());					

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// load states
		new StateTask().execute();

		// Placeholder city shown before any state is picked. It carries the same fields as the one
		// CitiesTask puts at index 0.
		City city = new City();
		city.setId(0);
		city.setCity("Pilih Salah Satu");
		city.setCountryId(87);
		city.setStateId(0);
		city.setPublished(1);

		ArrayAdapter<City> adapterKota = new ArrayAdapter<City>(this,
				android.R.layout.simple_spinner_item, new City[] { city });
		adapterKota
		.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_city.setAdapter(adapterKota);
		spinner_city.setSelection(0);



		spinner_provinsi
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				// As with categories, the placeholder state at position 0 locks the city spinner
				// and resets it.
				if (position == 0) {
					spinner_city.setEnabled(false);
					spinner_city.setSelection(0);
				} else {
					spinner_city.setEnabled(true);
					// The selected state's id is handed to CitiesTask, which sends it as the
					// state_id field.
					State state = (State) spinner_provinsi
							.getSelectedItem();
					new CitiesTask().execute(state
							.getId());
				}								
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// load PriceMin and PriceMax
		ArrayAdapter<PriceMin> adapterPriceMin = new ArrayAdapter<PriceMin>(
				this, android.R.layout.simple_spinner_item , PriceMin.values());
		adapterPriceMin
		.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_priceMin.setAdapter(adapterPriceMin);
		spinner_priceMin.setSelection(0);

		spinner_priceMin
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				// A minimum whose value is the string "-1" locks the maximum spinner on its first
				// entry. Any other minimum unlocks it.
				PriceMin priceMin = (PriceMin) spinner_priceMin
						.getSelectedItem();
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
				android.R.layout.simple_spinner_item , PriceMax.values());
		adapterPriceMax
		.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_priceMax.setAdapter(adapterPriceMax);
		spinner_priceMax.setSelection(0);
		// Starts locked. The PriceMin listener unlocks it once a minimum whose value is not "-1"
		// is selected.
		spinner_priceMax.setEnabled(false);
		
		
		// jika user memilih tombol for sale 
		// click event
		button_for_sale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {	
				
				///////////// cek value seekbar////////////////
				String bath="",bedr="",floor="";
				// If any one seek bar is at 0, all three filters are sent as "All". For example,
				// bath 2, bed 0, floor 1 gives All/All/All, while 2, 3, 1 gives "2", "3", "1".
				if(Bathroom.getProgress()==0 || Bedroom.getProgress()==0|| Floor.getProgress()==0){
					bath = "All"; bedr = "All"; floor ="All";
				}else{
				 bath = bath + Bathroom.getProgress();
				 bedr = bedr + Bedroom.getProgress();
				 floor = floor + Floor.getProgress();
				}
				// After the loaders have filled the spinners, a placeholder selection yields id 0.
				// The parent spinner has no adapter until CategoryParentTask finishes.
				Categories categoryParent = (Categories) spinner_category_parent.getSelectedItem();
				Categories category = (Categories) spinner_category.getSelectedItem();
				State state = (State) spinner_provinsi.getSelectedItem();
				City city = (City) spinner_city.getSelectedItem();
				
				// parent category 22 needs no sub category
				if (categoryParent.getId() != 22 && category.getId() == 0) {
					// Reached when no real sub category is chosen, e.g. parent 5 with the
					// placeholder category (id 0). Parent 22 passes even with category id 0.
					Toast.makeText(getApplicationContext(),
							"Silakan pilih kategori terlebih dahulu..",
							Toast.LENGTH_LONG).show();
				} else {
					// set value untuk kirim ke result (for sale)
					Intent i = new Intent(getApplicationContext(), MainResultSearchingSale.class);
					// Ids go in as int extras and prices as the enums' getValue() results. Room
					// counts go in as strings, which may be "All".
					i.putExtra("CategoryParent", categoryParent.getId());
					i.putExtra("Category", category.getId());					
					i.putExtra("Provinsi", state.getId());
					i.putExtra("City", city.getId());
					i.putExtra("PriceMin", ((PriceMin) spinner_priceMin
							.getSelectedItem()).getValue());
					i.putExtra("PriceMax", ((PriceMax) spinner_priceMax
							.getSelectedItem()).getValue());
					i.putExtra("Bathroom", bath);
					i.putExtra("Bedroom", bedr);
					i.putExtra("Floor", floor);
					
					startActivity(i);
					// Finishing removes this form from the back stack, so leaving the result
					// screen does not return here.
					finish();
				}				
			}
		});
		
		// jika user memilih tombol for rent
		
		// click event
				button_for_rent.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {	
						////////seekbar////////////
						String bath="",bedr="",floor="";
						// Same all-or-nothing rule as the sale button: a single zero bar sends
						// "All" for every room filter.
						if(Bathroom.getProgress()==0 || Bedroom.getProgress()==0|| Floor.getProgress()==0){
							bath = "All"; bedr = "All"; floor ="All";
						}else{
						 bath = bath + Bathroom.getProgress();
						 bedr = bedr + Bedroom.getProgress();
						 floor = floor + Floor.getProgress();
						}
						Categories categoryParent = (Categories) spinner_category_parent.getSelectedItem();
						Categories category = (Categories) spinner_category.getSelectedItem();
						State state = (State) spinner_provinsi.getSelectedItem();
						City city = (City) spinner_city.getSelectedItem();
						
						// parent category 22 needs no sub category
						if (categoryParent.getId() != 22 && category.getId() == 0) {
							Toast.makeText(getApplicationContext(),
									"Silakan pilih kategori terlebih dahulu..",
									Toast.LENGTH_LONG).show();
						} else {
							// set value untuk kirim ke result (for rent)
							Intent i = new Intent(getApplicationContext(), MainResultSearchingRent.class);
							// Same extras and keys as the sale path. Only the target activity
							// differs.
							i.putExtra("CategoryParent", categoryParent.getId());
							i.putExtra("Category", category.getId());					
							i.putExtra("Provinsi", state.getId());
							i.putExtra("City", city.getId());
							i.putExtra("PriceMin", ((PriceMin) spinner_priceMin
									.getSelectedItem()).getValue());
							i.putExtra("PriceMax", ((PriceMax) spinner_priceMax
									.getSelectedItem()).getValue());
							i.putExtra("Bathroom", bath);
							i.putExtra("Bedroom", bedr);
							i.putExtra("Floor", floor);
							
							startActivity(i);
							finish();
						}	
						
					}
				});
				
			// fungsi button for all adalah mengarahkan kedalam BookingTabActivity
			// intent ke BookingTabActivity
			button_for_all.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Ignores every filter on the form and opens BookingTabActivty. finish() then
					// drops this form from the back stack.
					startActivity(new Intent(SearchingProperties.this,BookingTabActivty.class));
					finish();
				}
			});
	}
	
	/**
	 * Returns true as soon as Wi-Fi, then mobile data, then the active network reports connected.
	 * Each lookup can return null, hence the null checks. The result is false only when none of
	 * the three is connected.
	 */
	public boolean isNetworkAvailable(Context context) { 
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    if (wifiNetwork != null && wifiNetwork.isConnected()) {
	        return true;
	    }
	    NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    if (mobileNetwork != null && mobileNetwork.isConnected()) {
	        return true;
	    }
	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    if (activeNetwork != null && activeNetwork.isConnected()) {
	        return true;
	    }
	    return false;
	}	
	
	// mengadakan set state spinner adapter
	public void SetStateSpinnerAdapter(){
		// Must run after StateTask has set listState. Selecting position 0 puts the placeholder in
		// view, which the province listener treats as "no state", keeping the city spinner locked.
		ArrayAdapter<State> adapterProvinsi = new ArrayAdapter<State>(this,
				android.R.layout.simple_spinner_item, listState);
		adapterProvinsi
		.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_provinsi.setAdapter(adapterProvinsi);
		spinner_provinsi.setSelection(0);
	}
	
	// mengadakan set city spinner adapter
		public void SetCitySpinnerAdapter(){
			// Called after CitiesTask. A length of 1 means only the placeholder is left, because
			// the server sent no cities or the request failed, so the spinner is locked.
			ArrayAdapter<City> adapterKota = new ArrayAdapter<City>(this,
					android.R.layout.simple_spinner_item, listCities);
			adapterKota
			.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
			spinner_city.setAdapter(adapterKota);
			spinner_city.setSelection(0);
			if (listCities.length == 1) {
				spinner_city.setEnabled(false);
			} 
		}
		
		// mengadakan set category parent spinner adapter
		public void SetCategoryParentSpinnerAdapter(){
		// Must run after CategoryParentTask has set listParentCategory. Before that, the parent
		// spinner has no adapter at all.
		ArrayAdapter<Categories> adapterCategoryParent = new ArrayAdapter<Categories>(
				this, android.R.layout.simple_spinner_item, listParentCategory);
		adapterCategoryParent
		.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinner_category_parent.setAdapter(adapterCategoryParent);
		spinner_category_parent.setSelection(0);
	}
		
		// mengadakan set category spinner adapter
				public void SetCategorySpinnerAdapter(){
				// Called after CategoryTask. A one-element array holds only the placeholder, so
				// the sub category spinner is locked even if the parent listener had unlocked it.
				ArrayAdapter<Categories> adapterCategory = new ArrayAdapter<Categories>(this,
						android.R.layout.simple_spinner_item, listCategory);
				adapterCategory
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
				spinner_category.setAdapter(adapterCategory);
				spinner_category.setSelection(0);
				if (listCategory.length == 1) {
					spinner_category.setEnabled(false);
				} 
			}
	
	/**
	 * Loads the state list in the background behind a modal progress dialog and feeds it to
	 * SetStateSpinnerAdapter. The task returns "success" or a message to show.
	 */
	class StateTask extends AsyncTask<String, String, String> {
		/**
		 * Show loading progress bar
		 * */
		ProgressDialog pDialog;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, which blocks the form while the list loads. It is
			// dismissed in onPostExecute.
			pDialog = new ProgressDialog(SearchingProperties.this);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {			
			State state = new State();
			state.setId(0);
			state.setCountryId(87);
			state.setStateName("Pilih Salah Satu");
			state.setStateCode("Pilih Salah Satu");
			state.setPublished(1);

			// The placeholder-only array is stored first, so a request that throws before parsing
			// still leaves a valid one-item list for the spinner.
			listState = new State[1];
			listState[0] = state;
			List<NameValuePair> params = new ArrayList<NameValuePair>();			
			String message = "";
			try {
				JSONParser jParser = new JSONParser();

				// get JSON string from URL
				JSONObject json = jParser.makeHttpRequest(url_get_states,
						"GET", params);

				// check log cat from response
				Log.d("All States: ", json.toString());

				// check for success tag
				int success = json.getInt(TAG_SUCCESS);

				if (success == 1) {
					// states found					
					JSONArray jsonArrayStates = json
							.getJSONArray("list_state");
					// The array has one slot more than the server rows: the placeholder sits at
					// index 0 and row i at index i+1. For example, 3 states give an array of 4
					// with the last row at index 3.
					listState = new State[jsonArrayStates.length() + 1];
					listState[0] = state;
					
					for (int i = 0; i < jsonArrayStates.length(); i++) {
						JSONObject c = jsonArrayStates.getJSONObject(i);

						// Storing each json item in variable
						State newState = new State();
						// Numeric fields are read with getString and converted with
						// Integer.parseInt.
						newState.setId(Integer.parseInt(c.getString("id")));
						newState.setCountryId(Integer.parseInt(c
								.getString("country_id")));
						newState.setStateName(c.getString("state_name"));
						newState.setStateCode(c.getString("state_code"));
						newState.setPublished(Integer.parseInt(c
								.getString("published")));												

						listState[i + 1] = newState;
					}

					message = "success";
				} else {
					// When the success flag is not 1, the server's own message text becomes the
					// toast text.
					message = json.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				message = "JSON Exception..";
			} catch (IOException e) {
				Log.d("Exception : ", e.getMessage());
				// A failed request is reported as a timeout message, whatever the IOException's
				// cause.
				message = "Connection timeout..check your connection..";
			}
			return message;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String message) {
			// dismiss the dialog after getting all states
			pDialog.dismiss();
			// Any result other than "success" is shown to the user. The spinner is still rebuilt
			// below from whatever listState holds.
			if (!message.equals("success")) {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
				.show();
			}

			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				// onPostExecute already runs on the UI thread, so runOnUiThread runs this Runnable
				// at once.
				@Override
				public void run() {
					/**
					 * Updating parsed JSON data into spinner
					 * */					

					SetStateSpinnerAdapter();
				}
			});
		}

	}
	
	/**
	 * Loads the cities of one state. The id passed to execute arrives as stateId[0] and is sent as
	 * the state_id form field.
	 */
	class CitiesTask extends AsyncTask<Integer, String, String> {
		/**
		 * Show loading progress bar
		 * */
		ProgressDialog pDialog;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SearchingProperties.this);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Integer... stateId) {			
			City city = new City();
			city.setId(0);
			city.setCity("Pilih Salah Satu");
			city.setCountryId(87);
			city.setStateId(0);
			city.setPublished(1);

			// Resets listCities to the placeholder on every call, so a failed request after a
			// state switch does not leave the previous state's cities in place.
			listCities = new City[1];
			listCities[0] = city;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("state_id", stateId[0].toString()));
			String message = "";
			try {
				Log.d("City URL: " , url_get_cities);
				Log.d("State ID: " , params.toString());
				JSONParser jParser = new JSONParser();

				// get JSON string from URL
				JSONObject json = jParser.makeHttpRequest(url_get_cities,
						"POST", params);

				// check log cat from response
				Log.d("All cities: ", json.toString());

				// check for success tag
				int success = json.getInt(TAG_SUCCESS);

				if (success == 1) {
					// cities found					
					JSONArray jsonArrayCities = json
							.getJSONArray("list_cities");
					// Sized for the placeholder plus every row, e.g. 4 cities give 5 slots, with
					// city i stored at i+1.
					listCities = new City[jsonArrayCities.length() + 1];
					listCities[0] = city;
					for (int i = 0; i < jsonArrayCities.length(); i++) {
						JSONObject c = jsonArrayCities.getJSONObject(i);

						// Storing each json item in variable
						City newCity = new City();
						newCity.setId(Integer.parseInt(c.getString("id")));
						newCity.setCity(c.getString("city"));
						newCity.setCountryId(Integer.parseInt(c
								.getString("country_id")));
						newCity.setStateId(Integer.parseInt(c
								.getString("state_id")));
						newCity.setPublished(Integer.parseInt(c
								.getString("published")));

						listCities[i + 1] = newCity;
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

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String message) {
			// dismiss the dialog after getting all cities
			pDialog.dismiss();
			if (!message.equals("success")) {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
				.show();
			}

			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					/**
					 * Updating parsed JSON data into spinner
					 * */					

					SetCitySpinnerAdapter();
				}
			});
		}

	}
	
	/**
	 * Loads the top-level categories once, started from onCreate, with no request parameters.
	 */
	class CategoryParentTask extends AsyncTask<String, String, String> {
		/**
		 * Show loading progress bar
		 * */
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SearchingProperties.this);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			// id dengan value 0 dan category_name Pilih Salah Satu merupakan
			// opsi drop down pertama pada category parent

			Categories category = new Categories();
			category.setId(0);
			category.setParentId(0);
			category.setCategoryName("Pilih Salah Satu");
			category.setCategoryAlias("Pilih Salah Satu");
			category.setPublished(1);

			// As in the other loaders, the placeholder-only array comes first and covers a request
			// that throws.
			listParentCategory = new Categories[1];
			listParentCategory[0] = category;
			List<NameValuePair> params = new ArrayList<NameValuePair>();			
			String message = "";
			try {
				JSONParser jParser = new JSONParser();

				// get JSON string from URL
				JSONObject json = jParser.makeHttpRequest(
						url_get_categories_parent, "GET", params);

				// check log cat from response
				Log.d("All Categories Parent: ", json.toString());

				// check for success tag
				int success = json.getInt(TAG_SUCCESS);

				if (success == 1) {
					// parent categories found					
					JSONArray jsonArrayCategoriesParent = json
							.getJSONArray("list_categories_parent");
					// Row i of list_categories_parent goes to slot i+1, leaving slot 0 for the
					// placeholder. For example, 6 rows give 7 slots.
					listParentCategory = new Categories[jsonArrayCategoriesParent
					                                    .length() + 1];
					listParentCategory[0] = category;
					for (int i = 0; i < jsonArrayCategoriesParent.length(); i++) {
						JSONObject c = jsonArrayCategoriesParent.getJSONObject(i);
						// Storing each json item in variable
						Categories newCategory = new Categories();
						newCategory.setId(Integer.parseInt(c.getString("id")));
						newCategory.setCategoryName(c.getString("category_name"));
						newCategory.setCategoryAlias(c.getString("category_alias"));
						newCategory.setPublished(Integer.parseInt(c
								.getString("published")));
						listParentCategory[i + 1] = newCategory;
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

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String message) {
			// dismiss the dialog after getting all parent categories
			pDialog.dismiss();
			// Failure messages are toasted, but the parent spinner is still built, possibly
			// holding only the placeholder.
			if (!message.equals("success")) {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
				.show();
			}

			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					/**
					 * Updating parsed JSON data into spinner
					 * */					
					
					SetCategoryParentSpinnerAdapter();
				}
			});
		}

	}
	
	

/**
 * Loads the sub categories of the parent id passed to execute, sent as parent_id. It runs each
 * time a non-placeholder parent is selected.
 */
class CategoryTask extends AsyncTask<Integer, String, String> {
	/**
	 * Show loading progress bar
	 * */
	ProgressDialog pDialog;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		pDialog = new ProgressDialog(SearchingProperties.this);
		pDialog.setMessage("Loading...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.show();
	}

	@Override
	protected String doInBackground(Integer... categoryParentId) {

		Categories category = new Categories();
		category.setId(0);
		category.setParentId(0);
		category.setCategoryName("Pilih Salah Satu");
		category.setCategoryAlias("Pilih Salah Satu");
		category.setPublished(1);

		// Resets listCategory on every run, so a failed load for a new parent does not keep the
		// previous parent's sub categories.
		listCategory = new Categories[1];
		listCategory[0] = category;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("parent_id", String
				.valueOf(categoryParentId[0])));
		String message = "";
		try {
			JSONParser jParser = new JSONParser();

			// get JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_get_categories,
					"POST", params);

			// check log cat from response
			Log.d("All Categories Parent: ", json.toString());

			// check for success tag
			int success = json.getInt(TAG_SUCCESS);

			if (success == 1) {
				// categories found

				JSONArray jsonArrayCategories = json
						.getJSONArray("list_categories");
				// Placeholder at index 0 and server rows shifted by one, e.g. 2 sub categories
				// give 3 slots.
				listCategory = new Categories[jsonArrayCategories.length() + 1];
				listCategory[0] = category;

				for (int i = 0; i < jsonArrayCategories.length(); i++) {
					JSONObject c = jsonArrayCategories.getJSONObject(i);

					// Storing each json item in variable
					Categories newCategory = new Categories();
					newCategory.setId(Integer.parseInt(c.getString("id")));
					newCategory.setCategoryName(c.getString("category_name"));
					newCategory.setCategoryAlias(c.getString("category_alias"));
					newCategory.setPublished(Integer.parseInt(c
							.getString("published")));

					listCategory[i + 1] = newCategory;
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

	/**
	 * After completing background task Dismiss the progress dialog
	 * **/
	@Override
	protected void onPostExecute(String message) {
		// dismiss the dialog after getting all categories
		pDialog.dismiss();
		// Failure messages are shown, yet SetCategorySpinnerAdapter still runs. A one-item result
		// leaves the sub category spinner locked.
		if (!message.equals("success"))
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
					.show();

		// updating UI from Background Thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {				

				SetCategorySpinnerAdapter();
			}

		});

	}

}
}
