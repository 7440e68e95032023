/*
 * Downloads the full listing set as JSON when created, turns each entry into a map of display
 * strings and shows them in a list view through ListAdapterProperty. onCreate starts
 * AllPropertiesTask. The task shows a progress dialog that cannot be dismissed, runs the GET in
 * doInBackground and cleans up fields: a new/used label from the parent id, and "-" for a missing
 * address or area. It appends one map per entry to DaftarProperties, then onPostExecute closes the
 * dialog and installs the adapter. Tapping a row opens SingleItemProperties with the listing id as
 * an int extra. The back key asks users with a saved userId to confirm leaving, and sends everyone
 * else to SearchingPropertyMember.
 */
package com.prilelia.showallproperty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.analisissentimen.R;
import com.prilelia.advancesearch.SearchingPropertyMember;
import com.prilelia.system.JSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainShowProperties extends Activity {

	/**
	 * Created in onPreExecute and dismissed in onPostExecute of the same task.
	 */
	private ProgressDialog pDialog;
	
	/**
	 * Assigned right after the task starts. This still works because onPostExecute runs on the
	 * main thread only after onCreate has returned.
	 */
	private MainShowProperties activity;
	/**
	 * Filled on the background thread and read on the UI thread. The adapter and the click
	 * listener index the same list, so row positions match entries.
	 */
	ArrayList<HashMap<String, String>> DaftarProperties = new ArrayList<HashMap<String, String>>();
	
	// URL to get the property list JSON
		private static String url_daftar_property = "http://listings.example/php_api/show_all_properties.php";
		
		// JSON Node names
		public static final String TAG_SUCCESS 			= "success";
		/**
		 * These keys are read from each JSON entry and reused as map keys, which
		 * ListAdapterProperty reads back.
		 */
		public static final String TAG_DAFTAR_PROPERTIES= "daftar_properties";
		public static final String TAG_ID_PROPERTIES 	= "id_properties";
		public static final String TAG_KATEGORI_PROPERTIES 	= "category_name_properties";
		public static final String TAG_TYPE_PROPERTIES 	= "type_name_properties";
		public static final String TAG_PARENT_ID 	= "parent_id_properties";
		public static final String TAG_ALAMAT_PROPERTIES= "alamat_properties";
		public static final String TAG_HARGA_PROPERTIES = "harga_properties";
		public static final String TAG_LUAS_PROPERTIES 	= "luas_properties";
		public static final String TAG_DAFTAR_IMAGE		= "image_properties";
		public static final String TAG_NAMA_PROPERTIES	= "pro_name";
		public static final String TAG_FEATURED_PROPERTIES = "is_featured";
		public static final String TAG_CURRENCY_PROPERTIES = "currency_code";
		ListAdapterProperty adapter; 
		ListView listview;
		
		// products JSONArray
		JSONArray daftar_properties = null;

	
		// Creating JSON Parser object
		JSONParser jParser = new JSONParser();
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.listview_main);
			
			DaftarProperties = new ArrayList<HashMap<String, String>>();
			
			new AllPropertiesTask().execute();
			activity = this;
			listview = (ListView) findViewById(R.id.listview);
			
			// Open the property detail when a row is clicked
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(activity,SingleItemProperties.class);
					// The id is stored as text, so parseInt throws NumberFormatException if the
					// server sends a non-numeric id.
					intent.putExtra(TAG_ID_PROPERTIES, Integer.parseInt(DaftarProperties.get(position).get(TAG_ID_PROPERTIES)));	
					activity.startActivity(intent);
					
				}
				
			});
		}
		
		/**
		 * Fetches every listing off the UI thread and binds them in onPostExecute.
		 */
		class AllPropertiesTask extends AsyncTask<String, String, String>
		{
			
			/**
			 * Set only by the IOException path and checked in onPostExecute to show the timeout
			 * toast.
			 */
			boolean timeout = false;
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				// Showing progress dialog before making http request
				
				pDialog = new ProgressDialog(MainShowProperties.this);
				pDialog.setMessage("Loading...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}

			@Override
			protected String doInBackground(String... args)
			{
				// Empty list, so the GET is sent with no query parameters.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// getting JSON string from URL
				JSONObject json;
				
				try {
				
					// The IOException catch below compiles only because this call can throw it.
					json = jParser.makeHttpRequest(url_daftar_property, "GET", params);

					// Check your log cat for JSON reponse
					Log.d("All Products: ", json.toString());

					// Any value other than 1 skips parsing and shows the "no property" alert; a
					// missing key throws JSONException instead.
					int success = json.getInt(TAG_SUCCESS);
					if (success == 1)
					{
						// products found
						// Getting Array of Products
						daftar_properties = json.getJSONArray(TAG_DAFTAR_PROPERTIES);

						// looping through All Products
						for (int i = 0; i < daftar_properties.length(); i++)
						{
							JSONObject c = daftar_properties.getJSONObject(i);

							// Storing each json item in variable
							String originalitas = "";
							// getString throws JSONException for a missing key, which ends the
							// loop; entries already added stay in the list and are still shown.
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
							
							// Parent id "16" becomes "Baru" and "17" becomes "Bekas"; any other
							// value leaves "", so the adapter shows no brackets.
							if(tipe.equalsIgnoreCase("16"))
							{
								originalitas = "Baru";
							}
							else if(tipe.equalsIgnoreCase("17"))
							{
								originalitas = "Bekas";
							}
							String alamatProperty = "";
							// A JSON null reaches here as the text "null", which is shown as "-".
							if(alamat.equalsIgnoreCase("null"))
							{
								alamatProperty = "-";
							}
							else
							{
								alamatProperty = alamat;
							}
							String luasProperty = "";
							if(luas.equalsIgnoreCase("") || luas.equalsIgnoreCase("null"))
							{
								luasProperty = "-";
							}
							else
							{
								// Concatenating the Spanned keeps only its plain text, so the
								// sup/small styling is lost: "120" becomes "120 m2".
								luasProperty = luas +" m"+Html.fromHtml("<sup>"+"<small>"+"2"+"</small>"+"</sup>");
							}

							// Creating new HashMap
							HashMap<String, String> map = new HashMap<String, String>();

							map.put(TAG_TYPE_PROPERTIES, jenis);
							map.put(TAG_KATEGORI_PROPERTIES, kategori);
							// Stores the label, not the raw parent id, under this key.
							map.put(TAG_PARENT_ID, originalitas);
							map.put(TAG_ALAMAT_PROPERTIES, alamatProperty);
							map.put(TAG_HARGA_PROPERTIES, harga);
							map.put(TAG_LUAS_PROPERTIES, luasProperty);
							map.put(TAG_ID_PROPERTIES, id);
							map.put(TAG_DAFTAR_IMAGE, image);
							map.put(TAG_NAMA_PROPERTIES, name);
							map.put(TAG_FEATURED_PROPERTIES, featured);
							map.put(TAG_CURRENCY_PROPERTIES, currency);
							
							
							// adding HashList to ArrayList
							DaftarProperties.add(map);
						}
					}
					else
					{
		
							// doInBackground is not on the UI thread, so showAlert posts the
							// dialog there itself.
							showAlert();
					}

				}
				catch (JSONException e)
				{
					// The error is only printed; onPostExecute still binds whatever was parsed
					// before it.
					e.printStackTrace();
				}
				catch (IOException e) {
					Log.d("Exception : ", e.getMessage());
					timeout = true;
				}

				// The result is not used; onPostExecute reads the list and the timeout flag
				// instead.
				return null;
			}

			
			@Override
			protected void onPostExecute(String result)
			{
				// Dismiss the progress dialog
				pDialog.dismiss();
				// Even after a timeout the adapter is still installed, with an empty or partial
				// list.
				if(timeout) {
					Toast.makeText(getApplicationContext(), "Connection timeout..check your connection..", Toast.LENGTH_LONG).show();
				}
				// onPostExecute already runs on the UI thread, so runOnUiThread runs this at once.
				runOnUiThread(new Runnable() {
					public void run() {
						SetListViewAdapter(DaftarProperties);
					}
				});

			}
			

		}
		

		public void SetListViewAdapter(ArrayList<HashMap<String, String>> daftar)
		{
			// A new adapter is built for each call, holding the same list reference that was
			// passed in.
			adapter=new ListAdapterProperty(activity, daftar);
			listview.setAdapter(adapter);  
		}
	
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

			
			// Result code 100 reloads the list by finishing this activity and starting it again
			// with its original intent.
			if(resultCode == 100)
			{
				
				Intent refresh = getIntent();
				finish();
				startActivity(refresh);
				
			}
			
		}
		
	public boolean onKeyDown(int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{
				// Logged-in users are asked to confirm before leaving; others are sent to
				// SearchingPropertyMember, and for them the key still goes on to super.onKeyDown.
				if(loadSavedPreferences("userId")!=null)
				{
					final AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
					alertbox.setIcon(R.drawable.exit);
					alertbox.setTitle("Anda Ingin Keluar Dari Aplikasi?");
					alertbox.setPositiveButton("Yes",
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int id){
		                            finish();
		                        }
		                    });

					alertbox.setNegativeButton("No",
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int id){
		                        }
		                    });

					alertbox.show();
					return true; // the screen stays until the answer
				}
				else
				{
					
					Intent myIntent = new Intent(activity, SearchingPropertyMember.class);
					startActivity(myIntent);
					finish();
				}

			}
			// Keys other than back get default handling, as does back for a user without a saved
			// userId, after the redirect.
			return super.onKeyDown(keyCode, event);
		}
		
		/**
		 * Also called from the background thread, so the dialog is built inside runOnUiThread.
		 */
		public void showAlert() {
			runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(MainShowProperties.this);
					builder.setTitle("Daftar Semua Property");
					builder.setMessage("Tidak Ada Property..").setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
								// OK closes this screen and opens SearchingPropertyMember in its
								// place.
								finish();
								startActivity(new Intent(MainShowProperties.this, SearchingPropertyMember.class));
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
		
		private String loadSavedPreferences(String key) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			// Returns null when the key was never saved, which is the case the back-key check
			// tests for.
			return sharedPreferences.getString(key, null);
		}

}
