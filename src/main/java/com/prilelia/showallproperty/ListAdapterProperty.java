/*
 * Turns each map of listing fields in the list it is given into one list row, reading the keys
 * that MainShowProperties defines. getView fills the row's text views with category and type,
 * address, price, area, id and title. It also shows or hides a featured marker and asks
 * ImageLoader to load the listing's image into the row. Fresh and recycled rows are bound the same
 * way, except that a recycled row also has its featured marker made visible again.
 */
package com.prilelia.showallproperty;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.analisissentimen.R;
import com.prilelia.system.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterProperty extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so it is shared by every adapter, and each constructor call overwrites it with the
	 * inflater from the newest activity.
	 */
	private static LayoutInflater inflater =null;
	/**
	 * Created once per adapter and reused for every row's image load.
	 */
	public ImageLoader imageLoader;
	private HashMap<String, String> daftar_property;
	public static final String TAG_DAFTAR_ID = "id";
	
	// Constructor
	public ListAdapterProperty(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		// One row per map, so an empty list gives an empty list view.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row's map; callers needing the data index their own copy
		// of the list, as MainShowProperties does.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View vi= convertView;
		// With no view to recycle, a new row is inflated; otherwise the else branch rebinds the
		// reused row with the same lookups.
		if(convertView==null){
			// Inflating with a null parent means the layout_* attributes on the row's root element
			// are ignored.
			vi = inflater.inflate(R.layout.rows_list_adapter, null);
			ImageView row_image_singleitem	= (ImageView)vi.findViewById(R.id.row_image_singleitem); 
			TextView txtView_value_rowlist_tipe	= (TextView)vi.findViewById(R.id.txtView_value_rowlist_kategori_tipe);
			TextView txtView_value_rowlist_alamat = (TextView)vi.findViewById(R.id.txtView_value_rowlist_alamat);
			TextView txtView_value_rowlist_harga = (TextView)vi.findViewById(R.id.txtView_value_rowlist_harga);
			TextView txtView_value_rowlist_luas = (TextView)vi.findViewById(R.id.txtView_value_rowlist_luas);
			TextView txtView_value_rowlist_id= (TextView)vi.findViewById(R.id.txtView_value_rowlist_id);
			TextView txtView_value_rowlist_title = (TextView)vi.findViewById(R.id.txtView_value_rowlist_title);
			daftar_property = new HashMap<String, String>();
			// daftar_property is a field, so after getView returns it still points at the map of
			// the last row bound.
			daftar_property = data.get(position);
			// The parent-id value is "Baru", "Bekas" or "" as set by MainShowProperties. For
			// example, category "A", type "B" and "Baru" give "A B (Baru)", while "" gives "A B";
			// a missing key would make equals throw.
			if(!daftar_property.get(MainShowProperties.TAG_PARENT_ID).equals(""))
			{
				txtView_value_rowlist_tipe.setText(daftar_property.get(MainShowProperties.TAG_KATEGORI_PROPERTIES)+" "+
						daftar_property.get(MainShowProperties.TAG_TYPE_PROPERTIES) + 
						" (" + daftar_property.get(MainShowProperties.TAG_PARENT_ID) + ")" );
			}
			else
			{
				txtView_value_rowlist_tipe.setText(daftar_property.get(MainShowProperties.TAG_KATEGORI_PROPERTIES)+" "+
						daftar_property.get(MainShowProperties.TAG_TYPE_PROPERTIES));
			}	
			txtView_value_rowlist_alamat.setText(daftar_property.get(MainShowProperties.TAG_ALAMAT_PROPERTIES));
			// Exact text match, so only "0.00" shows the fixed message; "0" or "0.0" goes to the
			// else branch and is formatted as a number.
			if(daftar_property.get(MainShowProperties.TAG_HARGA_PROPERTIES).equals("0.00"))
			{
				txtView_value_rowlist_harga.setText("Hubungi Untuk Informasi Harga");
			}
			else
			{
				// For example, currency "IDR" and price "1500000.00" show "IDR " followed by
				// Util.rupiahFormat(1500000.0); text that is not a number makes parseDouble throw
				// NumberFormatException.
				txtView_value_rowlist_harga.setText(daftar_property.get(MainShowProperties.TAG_CURRENCY_PROPERTIES)
						+" "+Util.rupiahFormat(Double.parseDouble(daftar_property.get(MainShowProperties.TAG_HARGA_PROPERTIES))));
			}	
			// Already "-" or a value with the unit appended, from MainShowProperties.
			txtView_value_rowlist_luas.setText(daftar_property.get(MainShowProperties.TAG_LUAS_PROPERTIES));
			txtView_value_rowlist_id.setText(daftar_property.get(MainShowProperties.TAG_ID_PROPERTIES));
			
			txtView_value_rowlist_id.setText(daftar_property.get(MainShowProperties.TAG_ID_PROPERTIES));
			txtView_value_rowlist_title.setText(daftar_property.get(MainShowProperties.TAG_NAMA_PROPERTIES));
			
			ImageView row_image_featured = (ImageView) vi.findViewById(R.id.row_image_singleitem_featured);
			
			//featured check
			if(daftar_property.get(MainShowProperties.TAG_FEATURED_PROPERTIES).equals("0"))
			{
				// On a fresh row the marker is only ever hidden here; otherwise it keeps the
				// visibility set in the row layout.
				row_image_featured.setVisibility(View.GONE);
				
			}
			
			// The image path is built from the listing id, then "medium", then the image file
			// name; for example id "12" and "a.jpg" end in "/12/medium/a.jpg".
			imageLoader.DisplayImage("http://listings.example/images/osproperty/properties/"+
					daftar_property.get(MainShowProperties.TAG_ID_PROPERTIES)+"/medium/"
					+daftar_property.get(MainShowProperties.TAG_DAFTAR_IMAGE),row_image_singleitem);
			
		}
		else		
		{
			// The reused row still holds the previous item's text and marker state, so every view
			// is looked up and overwritten again.
			ImageView row_image_singleitem	= (ImageView)vi.findViewById(R.id.row_image_singleitem); 
			TextView txtView_value_rowlist_tipe	= (TextView)vi.findViewById(R.id.txtView_value_rowlist_kategori_tipe);
			TextView txtView_value_rowlist_alamat = (TextView)vi.findViewById(R.id.txtView_value_rowlist_alamat);
			TextView txtView_value_rowlist_harga = (TextView)vi.findViewById(R.id.txtView_value_rowlist_harga);
			TextView txtView_value_rowlist_luas = (TextView)vi.findViewById(R.id.txtView_value_rowlist_luas);
			TextView txtView_value_rowlist_id= (TextView)vi.findViewById(R.id.txtView_value_rowlist_id);
			TextView txtView_value_rowlist_title = (TextView)vi.findViewById(R.id.txtView_value_rowlist_title);
			daftar_property = new HashMap<String, String>();
			daftar_property = data.get(position);
			if(!daftar_property.get(MainShowProperties.TAG_PARENT_ID).equals(""))
			{
				txtView_value_rowlist_tipe.setText(daftar_property.get(MainShowProperties.TAG_KATEGORI_PROPERTIES)+" "+
						daftar_property.get(MainShowProperties.TAG_TYPE_PROPERTIES) + 
						" (" + daftar_property.get(MainShowProperties.TAG_PARENT_ID) + ")" );
			}
			else
			{
				txtView_value_rowlist_tipe.setText(daftar_property.get(MainShowProperties.TAG_KATEGORI_PROPERTIES)+" "+
						daftar_property.get(MainShowProperties.TAG_TYPE_PROPERTIES));
			}
			txtView_value_rowlist_alamat.setText(daftar_property.get(MainShowProperties.TAG_ALAMAT_PROPERTIES));
			if(daftar_property.get(MainShowProperties.TAG_HARGA_PROPERTIES).equals("0.00"))
			{
				txtView_value_rowlist_harga.setText("Hubungi Untuk Informasi Harga");
			}
			else
			{
				txtView_value_rowlist_harga.setText(daftar_property.get(MainShowProperties.TAG_CURRENCY_PROPERTIES)
						+" "+Util.rupiahFormat(Double.parseDouble(daftar_property.get(MainShowProperties.TAG_HARGA_PROPERTIES))));
			}	
			txtView_value_rowlist_luas.setText(daftar_property.get(MainShowProperties.TAG_LUAS_PROPERTIES));
			txtView_value_rowlist_id.setText(daftar_property.get(MainShowProperties.TAG_ID_PROPERTIES));
			
			txtView_value_rowlist_id.setText(daftar_property.get(MainShowProperties.TAG_ID_PROPERTIES));
			txtView_value_rowlist_title.setText(daftar_property.get(MainShowProperties.TAG_NAMA_PROPERTIES));
			
			ImageView row_image_featured = (ImageView) vi.findViewById(R.id.row_image_singleitem_featured);
			
			//featured check
			if(daftar_property.get(MainShowProperties.TAG_FEATURED_PROPERTIES).equals("0"))
			{
				row_image_featured.setVisibility(View.GONE);
				
			}
			else
			{
				// recycled row may have been hidden for a non-featured item
				row_image_featured.setVisibility(View.VISIBLE);
			}
			
			// The same URL pattern as the fresh branch, aimed at the reused ImageView so it gets
			// this row's picture.
			imageLoader.DisplayImage("http://listings.example/images/osproperty/properties/"+
					daftar_property.get(MainShowProperties.TAG_ID_PROPERTIES)+"/medium/"
					+daftar_property.get(MainShowProperties.TAG_DAFTAR_IMAGE),row_image_singleitem);
		}
		
		// Either the newly inflated row or the recycled one, now holding this position's data.
		return vi;
	}

}
