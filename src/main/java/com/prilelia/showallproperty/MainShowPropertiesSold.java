/*
 * Loads the for-sale property list as JSON from a fixed GET endpoint and shows it in a ListView.
 * onCreate starts SoldPropertiesTask, which shows a progress dialog, fills DaftarProperties with
 * one string map per JSON entry in the background, then dismisses the dialog and gives that list
 * to a ListAdapterProperty. Tapping a row reads the id from the DaftarProperties entry at that
 * position and opens SingleItemProperties with it. Back either confirms exit or switches to
 * SearchingPropertyMember, depending on whether a userId preference exists.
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

/**
 * Screen that loads the for-sale property list from the server and opens a detail screen for the
 * tapped row.
 */
public class MainShowPropertiesSold extends Activity {
	/**
	 * The Context used for the adapter and intents; it is set in onCreate before any main-thread
	 * callback of the task or listener can run.
	 */
	private MainShowPropertiesSold activity;
	ListAdapterProperty adapter;
	ListView listview;
	/**
	 * Written by the background task and read by the row click listener by position; its order is
	 * the adapter's row order.
	 */
	ArrayList<HashMap<String, String>> DaftarProperties = new ArrayList<HashMap<String, String>>();
	// URL to get property list JSON
	private static String url_daftar_property = "http://property-listing.example/php_api/show_all_properties_jual.php";
	
	// JSON Node names
	public static final String TAG_DAFTAR_PROPERTIES = "daftar_properties";
	/**
	 * Each TAG_ constant is both a JSON field name and the key under which its value sits in a row
	 * map; this one also names the int extra sent to SingleItemProperties.
	 */
	public static final String TAG_ID_PROPERTIES = "id_properties";
	public static final String TAG_KATEGORI_PROPERTIES = "category_name_properties";
	public static final String TAG_TYPE_PROPERTIES = "type_name_properties";
	public static final String TAG_ALAMAT_PROPERTIES = "alamat_properties";
	public static final String TAG_HARGA_PROPERTIES = "harga_properties";
	public static final String TAG_LUAS_PROPERTIES = "luas_properties";
	public static final String TAG_DAFTAR_IMAGE = "image_properties";
	public static final String TAG_PARENT_ID = "parent_id_properties";
	/**
	 * Only a success value of 1 lets the entries be read.
	 */
	public static final String TAG_SUCCESS = "success";	
	public static final String TAG_NAMA_PROPERTIES = "pro_name";	
	public static final String TAG_FEATURED_PROPERTIES = "is_featured";
	/**
	 * Like the other fields, the currency code is copied unchanged into each row map.
	 */
	public static final String TAG_CURRENCY_PROPERTIES = "currency_code";


	// Progress Dialog
	private ProgressDialog pDialog;
	// JSON parser class
	JSONParser jParser = new JSONParser();
	// products JSONArray
	JSONArray daftar_properties = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_main);
		// Hashmap for ListView
		DaftarProperties = new ArrayList<HashMap<String, String>>();
		// onPreExecute runs inside execute() on this thread, so the dialog is shown right away;
		// the adapter is set only in onPostExecute, after listview has been found below.
		SoldPropertiesTask asyncTaskSoldProperties= new SoldPropertiesTask();
		asyncTaskSoldProperties.execute();
		activity = this;
		listview=	(ListView)	findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				Intent i = new Intent(activity, SingleItemProperties.class);
				// The id is stored as text and parsed here, so a non-numeric id throws
				// NumberFormatException; the position indexes DaftarProperties directly because
				// the adapter was built from it.
				i.putExtra(TAG_ID_PROPERTIES, Integer.parseInt(DaftarProperties.get(position).get(TAG_ID_PROPERTIES)));
				activity.startActivity(i);
				
			}
		});
	}
	/**
	 * Replaces any previous adapter with a new one over the given list.
	 */
	public void SetListViewAdapter(ArrayList<HashMap<String, String>> daftar) {
		adapter=new ListAdapterProperty(activity, daftar);
		listview.setAdapter(adapter);
	}
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 finishes and relaunches this screen with its own intent, so the list is
        // fetched again; other codes change nothing.
        if (resultCode == 100) {            
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }
    
	// Exit Aplication Using Handphone Key
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// A saved userId of any value asks for confirmation; Yes finishes, No just
					// dismisses the prompt.
					if (loadSavedPreferences("userId")!= null) {
						AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
						alertbox.setIcon(R.drawable.exit);
						alertbox.setTitle("Anda Ingin Keluar Dari Aplikasi?");
						alertbox.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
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
						// Without a userId, Back goes to SearchingPropertyMember and finishes this
						// screen, then still reaches the default handling below.
						startActivity(new Intent(activity,SearchingPropertyMember.class));
						finish();
					}
				}
				return super.onKeyDown(keyCode, event);
			}
			/**
			 * Gives null for a key that was never saved.
			 */
			private String loadSavedPreferences(String key) {
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(MainShowPropertiesSold.this);
				return sp.getString(key, null);
			}
			/**
			 * Runs on the UI thread because doInBackground calls it; the non-cancelable dialog's
			 * OK button finishes this screen and opens SearchingPropertyMember.
			 */
			public void showAlert(){
		        MainShowPropertiesSold.this.runOnUiThread(new Runnable() {
		            public void run() {
		                AlertDialog.Builder builder = new AlertDialog.Builder(MainShowPropertiesSold.this);
		                builder.setTitle("Daftar Property Dijual");
		                builder.setMessage("Tidak Ada Property..")
		                       .setCancelable(false)
		                       .setPositiveButton("OK",
		                               new DialogInterface.OnClickListener() {
		                                   public void onClick(DialogInterface dialog, int id) {
		                                       MainShowPropertiesSold.this.finish();
		                                       MainShowPropertiesSold.this.startActivity(new Intent(MainShowPropertiesSold.this, SearchingPropertyMember.class));
		                                   }
		                               });
		                AlertDialog alert = builder.create();
		                alert.show();
		                
		            }
		        });
		    }
		class SoldPropertiesTask extends AsyncTask<String, String, String> {
	        /**
	         * Becomes true only on IOException from the request; onPostExecute reads it
	         * afterwards.
	         */
	        boolean timeout = false;
			/**
			 * Before starting background thread Show Progress Dialog
			 * */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(MainShowPropertiesSold.this);
				pDialog.setMessage("Loading...");
				pDialog.setIndeterminate(false);
				// Keeps the user from dismissing the dialog before loading ends.
				pDialog.setCancelable(false);
				pDialog.show();
			}
			/*
			 * Params kosong
			 */
			@Override
			protected String doInBackground(String... args) {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				try {
					// No parameters are sent; the request is a plain GET of the fixed URL.
					JSONObject json = jParser.makeHttpRequest(url_daftar_property,"GET", params);
					Log.d("All Products: ", json.toString());

					// Checking for SUCCESS TAG
					int success = json.getInt(TAG_SUCCESS);
					// A success value other than 1 leaves the list empty and shows the alert; on
					// JSONException the trace is printed and any rows already added are kept.
					if (success == 1) {
						daftar_properties = json.getJSONArray(TAG_DAFTAR_PROPERTIES);
						for (int i = 0; i < daftar_properties.length(); i++) {
							JSONObject c = daftar_properties.getJSONObject(i);

							// Remains "" unless the parent id is "16" ("Baru") or "17" ("Bekas").
							String originalitas = "";
							// A missing field makes getString throw JSONException, ending the loop
							// at this entry.
							String type_name_properties = c.getString(TAG_TYPE_PROPERTIES);
							String category_name_properties = c.getString(TAG_KATEGORI_PROPERTIES);
							String id_originalitas = c.getString(TAG_PARENT_ID);							
							String alamat_properties = c.getString(TAG_ALAMAT_PROPERTIES);
							String harga_properties = c.getString(TAG_HARGA_PROPERTIES);
							String luas_properties = c.getString(TAG_LUAS_PROPERTIES);
							String id_properties = c.getString(TAG_ID_PROPERTIES);
							String image = c.getString(TAG_DAFTAR_IMAGE);
							String nama_properties = c.getString(TAG_NAMA_PROPERTIES);
							String is_featured = c.getString(TAG_FEATURED_PROPERTIES);
							String currency_code = c.getString(TAG_CURRENCY_PROPERTIES);
							
							// Mendefinisikan Originalitas
							if (id_originalitas.equalsIgnoreCase("16")) {
								originalitas = "Baru";
							} else if (id_originalitas.equalsIgnoreCase("17")) {
								originalitas = "Bekas";
							}
							
							String kategori_alamat = "";
							String kategori_luas = "";
							
							// A JSON null reads back from getString as "null" and is shown as "-";
							// an empty address stays "".
							if (alamat_properties.equalsIgnoreCase("null")){
								kategori_alamat = "-";
							} else {
								kategori_alamat = alamat_properties;
							}
							// Empty or "null" area becomes "-"; "85" becomes "85 m2", since
							// concatenating the Spanned from Html.fromHtml uses its plain text.
							if (luas_properties.equalsIgnoreCase("") || luas_properties.equalsIgnoreCase("null")){
								kategori_luas = "-";
							} else {
								kategori_luas = luas_properties + " m" + Html.fromHtml("<sup>" + "<small>" + "2" + "</small>" + "</sup>");
							}

							// Storing each json item values in Hashmap
							HashMap<String, String> map = new HashMap<String, String>();

							map.put(TAG_TYPE_PROPERTIES, type_name_properties);
							map.put(TAG_KATEGORI_PROPERTIES, category_name_properties);
							// Holds the derived label, not the raw parent id.
							map.put(TAG_PARENT_ID, originalitas);
							map.put(TAG_ALAMAT_PROPERTIES, kategori_alamat);
							map.put(TAG_HARGA_PROPERTIES, harga_properties);
							map.put(TAG_LUAS_PROPERTIES, kategori_luas);
							map.put(TAG_ID_PROPERTIES, id_properties);
							map.put(TAG_DAFTAR_IMAGE, image);
							map.put(TAG_NAMA_PROPERTIES, nama_properties);
							map.put(TAG_FEATURED_PROPERTIES, is_featured);
							map.put(TAG_CURRENCY_PROPERTIES, currency_code);
							
							// adding HashList to ArrayList
							DaftarProperties.add(map);
						}

					} else {
						showAlert(); 
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					Log.d("Exception : ", e.getMessage());
					timeout = true;
				}

				
				// onPostExecute ignores this result.
				return null;
			}
			
			@Override
				protected void onPostExecute(String result) {
					// The dialog is dismissed whatever the outcome, before any timeout toast.
					pDialog.dismiss();
					if (timeout) {
						Toast.makeText(getApplicationContext(), "Connection timeout..check your connection..",Toast.LENGTH_LONG).show();
					}

					// Set data pada listview
					MainShowPropertiesSold.this.runOnUiThread(new Runnable() {
						public void run() {
							// Called even after a failure, so the list may be partial or empty.
							SetListViewAdapter(DaftarProperties);
						}
					});

				}
		}
}
