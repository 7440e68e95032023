/*
 * Shows the for-sale property search results as a list on a screen with a sliding side menu.
 * onCreate reads the search filters from the launching Intent, starts
 * GetResultSearchingPropertiesSale, and makes a tapped row open SingleItemProperties with that
 * row's id. The task posts the filters to the search endpoint on a background thread and turns
 * each returned JSON record into a string map added to DaftarProperties. Back on the UI thread, it
 * hands that shared list to SetListViewAdapter. When the server's success code is not 1, showAlert
 * reports that nothing was found and returns to SearchingPropertyMember, which the back key also
 * opens.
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

public class MainResultSearchingSale extends SlidingSherlockFragmentActivity {
    /**
     * Used by the background task to post the search request and parse the JSON reply.
     */
    JSONParser jsonParser = new JSONParser();
    private ProgressDialog pDialog;
    ListView listview;
    ListAdapterProperty adapter;
    /**
     * Assigned in onCreate; the row click listener and the adapter use it as their Context.
     */
    MainResultSearchingSale activity;
    ProgressBar loadingProgressBar;
    private static String url_daftar_property_sale = "http://listings.example/api/show_all_properties_searching_sale.php";
    /**
     * One map per property, keyed by the TAG_ constants. The task fills it, and a tapped row is
     * read by its position, so list positions match indexes here.
     */
    ArrayList<HashMap<String, String>> DaftarProperties = new ArrayList<HashMap<String, String>>();
    JSONArray daftar_properties = null;
    /**
     * Search filters copied from the launching Intent. The int filters default to 0 when the extra
     * is absent, while the String filters stay null.
     */
    int parentCategory,category,provinsi,city;
    String pricemin,pricemax,bathroom,bedroom,floor;
    /**
     * Keys of the server's JSON reply, also used as the keys of each row map and of the extra sent
     * to the detail screen.
     */
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_DAFTAR_PROPERTIES = "daftar_properties";
    public static final String TAG_KATEGORI_PROPERTIES = "category_name_properties";
    public static final String TAG_TYPE_PROPERTIES = "type_name_properties";
    public static final String TAG_PARENT_ID = "parent_id_properties";
    public static final String TAG_ALAMAT_PROPERTIES = "alamat_properties";
    public static final String TAG_LUAS_PROPERTIES = "luas_properties";
    public static final String TAG_HARGA_PROPERTIES = "harga_properties";
    public static final String TAG_ID_PROPERTIES = "id_properties";
    public static final String TAG_DAFTAR_IMAGE = "image_properties";
    public static final String TAG_NAMA_PROPERTIES = "pro_name";
    public static final String TAG_FEATURED_PROPERTIES = "is_featured";
    public static final String TAG_CURRENCY_PROPERTIES = "currency_code";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_main);
		
		// Menu
		setBehindContentView(R.layout.layout_frame);
		// The side menu content is a MenuListFragment added to the frame of the behind view.
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        MenuListFragment mFrag = new MenuListFragment();
        t.add(R.id.frame, mFrag);
        t.commit();
        
        setSlidingActionBarEnabled(true);

		// full-screen touch mode
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindOffsetRes(R.dimen.actionbar_home_width);
		getSlidingMenu().setFadeDegree(0.35f);
		
		// Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
		Intent i =getIntent();
        parentCategory=i.getIntExtra("CategoryParent",0);
        category=i.getIntExtra("Category",0);
        provinsi=i.getIntExtra("Provinsi",0);
        pricemin=i.getStringExtra("PriceMin");
        pricemax=i.getStringExtra("PriceMax");
        city=i.getIntExtra("City",0);
        bathroom=i.getStringExtra("Bathroom");
        bedroom=i.getStringExtra("Bedroom");
        floor=i.getStringExtra("Floor");
        // Starts empty before the task runs, so only this search's results become rows.
        DaftarProperties = new ArrayList<HashMap<String, String>>();
        // The filters go to the task's constructor, so the task keeps its own copy of the values.
        GetResultSearchingPropertiesSale asyncTaskSaleProperties = new GetResultSearchingPropertiesSale(parentCategory,category,provinsi,city,pricemin,pricemax,bathroom,bedroom,floor);
        asyncTaskSaleProperties.execute();
        // Assigned after execute(), yet before the adapter needs it, because onPostExecute runs on
        // the main thread only after onCreate returns.
        activity=this;
        // Mengambil Listview dari layout listview_main.xml
		listview = (ListView) findViewById(R.id.listview); //ListView
        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position,long id) {
				Intent intent = new Intent(activity, SingleItemProperties.class);
				// The id is held as a string in the row map, so it is parsed back to an int for
				// the detail screen. Position indexes DaftarProperties directly because the
				// adapter was built from that same list.
				intent.putExtra(TAG_ID_PROPERTIES, Integer.parseInt(DaftarProperties.get(position).get(TAG_ID_PROPERTIES)));
                activity.startActivity(intent);
			}});
	}
	
	//untuk mengisi listview dengan adapter  
	public void SetListViewAdapter(ArrayList<HashMap<String, String>> daftar)
    {
 	// Builds a new adapter over the given list on each call.
 	adapter=new ListAdapterProperty(activity, daftar);
        listview.setAdapter(adapter);
    }
	/**
	 * Called from doInBackground, so the dialog is built inside runOnUiThread. The dialog cannot
	 * be cancelled, which leaves OK as the only way out; OK closes this screen and opens the
	 * search form again.
	 */
	public void showAlert(){
	    runOnUiThread(new Runnable() {
	       public void run() {
			 AlertDialog.Builder builder = new AlertDialog.Builder(MainResultSearchingSale.this);
				builder.setTitle("Cari Property Dijual");
				builder.setMessage("Property Tidak Ditemukan..").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
						startActivity(new Intent(MainResultSearchingSale.this,SearchingPropertyMember.class));
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
	    });
	}
	/**
	 * Runs the search request off the main thread. The String params of execute() are unused,
	 * because every input comes from the constructor. doInBackground returns null in every path,
	 * so results reach the UI through the outer DaftarProperties list.
	 */
	public class GetResultSearchingPropertiesSale extends AsyncTask<String, String, JSONObject> {
		int parentCategory,Category,Provinsi,City;
		String PriceMin,PriceMax,Bathroom,Bedroom,Floor;
		/**
		 * Set only when the request throws IOException; onPostExecute reads it to decide whether
		 * to show the connection toast.
		 */
		boolean timeout=false;
		String Kind;
		public GetResultSearchingPropertiesSale(int parentCategory,int Category,int Provinsi,int City,String PriceMin,String PriceMax,String Bathroom,String Bedroom, String Floor) {
			this.parentCategory=parentCategory;
			this.Category=Category;
			this.Provinsi=Provinsi;
			this.City=City;
			this.PriceMin=PriceMin;
			this.PriceMax=PriceMax;
			this.Bathroom=Bathroom;
			this.Bedroom=Bedroom;
			this.Floor=Floor;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainResultSearchingSale.this);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			// Cancelable, so the user can dismiss the dialog while the request keeps running.
			pDialog.setCancelable(true);
			pDialog.show();
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			// Building Parameters
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The ints are sent as decimal text, while the String filters are passed as they came
			// from the Intent, which may be null.
			nameValuePairs.add(new BasicNameValuePair("category_parent",String.valueOf(parentCategory)));
			nameValuePairs.add(new BasicNameValuePair("category",String.valueOf(Category)));
			nameValuePairs.add(new BasicNameValuePair("provinsi",String.valueOf(Provinsi)));
			nameValuePairs.add(new BasicNameValuePair("city",String.valueOf(City)));
			nameValuePairs.add(new BasicNameValuePair("pricemin",PriceMin));
			nameValuePairs.add(new BasicNameValuePair("pricemax",PriceMax));
			nameValuePairs.add(new BasicNameValuePair("bathroom",Bathroom));
			nameValuePairs.add(new BasicNameValuePair("bedroom",Bedroom));
			nameValuePairs.add(new BasicNameValuePair("floor",Floor));
			// getting product details by making HTTP request
			try {
				JSONObject json = jsonParser.makeHttpRequest(url_daftar_property_sale, "POST", nameValuePairs);

				// Checking for SUCCESS TAG
				Log.d("Params: ",nameValuePairs.toString());
				Log.d("Single Product Details", json.toString());

				// A success value other than 1 counts as no results. A missing key raises
				// JSONException instead, which is caught below before any row is added, so the
				// list stays empty.
				int success = json.getInt(TAG_SUCCESS);
				if (success == 1) {
					daftar_properties = json.getJSONArray(TAG_DAFTAR_PROPERTIES);
					for (int i = 0; i < daftar_properties.length(); i++) {
						JSONObject c = daftar_properties.getJSONObject(i);

                        // Stays empty unless the parent id is "16" or "17", so any other parent
                        // gets an empty value under TAG_PARENT_ID.
                        String originalitas="";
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
                        if (tipe.equalsIgnoreCase("16")==true)
                        {
                            originalitas="Baru";
                        }
                        else if (tipe.equalsIgnoreCase("17")==true)
                        {
                            originalitas="Bekas";
                        }

                        String alamatProperty=alamat;
                        String luasProperty=luas;
                        // An address of "null" in any letter case shows as "-"; an empty address
                        // is kept as it is.
                        if(alamat.equalsIgnoreCase("null")==true)
                        {
                            alamatProperty="-";
                        }
                        // An empty area string, or a JSON null read as "null", becomes "-"; any
                        // other value gets the unit appended.
                        if(luas.equalsIgnoreCase("")==true || luas.equalsIgnoreCase("null")==true)
                        {
                            luasProperty="-";
                        }
                        else
                        {
                            // Html.fromHtml returns styled text, but string concatenation keeps
                            // only its characters. For example, luas "120" becomes "120 m2" in
                            // plain characters.
                            luasProperty=luas+" m"+Html.fromHtml("<sup><small>2</small></sup>");
                        }

						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();

						// adding each child node to HashMap key => value

						map.put(TAG_TYPE_PROPERTIES, jenis);
                        map.put(TAG_KATEGORI_PROPERTIES, kategori);
						// The row map stores the "Baru" or "Bekas" label (or empty), not the raw
						// parent id.
						map.put(TAG_PARENT_ID, originalitas);
						map.put(TAG_ALAMAT_PROPERTIES, alamatProperty);
						map.put(TAG_HARGA_PROPERTIES, harga);
						map.put(TAG_LUAS_PROPERTIES, luasProperty);
						map.put(TAG_ID_PROPERTIES, id);
						map.put(TAG_DAFTAR_IMAGE, image);
                        map.put(TAG_NAMA_PROPERTIES,name);
						map.put(TAG_FEATURED_PROPERTIES,featured);
						map.put(TAG_CURRENCY_PROPERTIES,currency);

						// adding HashList to ArrayList
						DaftarProperties.add(map);

					}
				}
				else{
					 // The alert is only posted to the UI thread, so onPostExecute still runs and
					 // sets an empty adapter behind it.
					 showAlert();
				}

			} catch (JSONException e) {
				// A bad field partway through the loop stops parsing. Rows added before it stay in
				// the list and are still shown.
				e.printStackTrace();
			} catch (IOException ex) {
				Log.d("Exception : ", ex.getMessage());
				timeout = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(JSONObject properties) {
			// Runs on the main thread, so it can touch the dialog and the list view directly.
			pDialog.dismiss();
			// updating UI from Background Thread
			SetListViewAdapter(DaftarProperties);
			if(timeout==true) {
				Toast.makeText(getApplicationContext(), "Connection timeout..check your connection..", Toast.LENGTH_LONG).show();
			}
		}
	}
	@Override
	protected void onDestroy() {
		// A rotation while the search runs takes its dialog away with this screen; the new screen
		// runs its own search.
		pDialog.dismiss();
		super.onDestroy();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    // Back always opens the search form before this screen finishes, and the key event is
	    // still passed to the superclass afterwards.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	startActivity(new Intent(this, SearchingPropertyMember.class));
			finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
