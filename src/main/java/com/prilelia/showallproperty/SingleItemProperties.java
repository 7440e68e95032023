/*
 * Reads the property id from the intent and starts GetPropertyDetails. That task posts the id to
 * the details script and returns the first property object when success is 1. On any other outcome
 * it returns null and leaves the reason in message, which it shares with onPostExecute. On the UI
 * thread, onPostExecute either shows message as a toast or fills the text views and hands the
 * image URL to ImageLoader.
 */
package com.prilelia.showallproperty;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.analisissentimen.R;
import com.prilelia.system.JSONParser;
import com.prilelia.system.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one property, fetched by the int extra id_properties.
 */
public class SingleItemProperties extends Activity {

	private static String url_property_details = "http://listings.example/php_api/get_property_details.php";

	JSONParser jsonParser = new JSONParser();
	int idProperties;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_item_properties);
		// A missing extra gives 0, which is still sent to the server as "0".
		idProperties = getIntent().getIntExtra(MainShowProperties.TAG_ID_PROPERTIES, 0);
		new GetPropertyDetails().execute();
	}

	/**
	 * Returns the property, or null with message set to what the toast shows.
	 */
	class GetPropertyDetails extends AsyncTask<String, String, JSONObject> {
		String message;

		@Override
		protected JSONObject doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The request key is the same tag that the reply's fields use for the property id.
			params.add(new BasicNameValuePair(MainShowProperties.TAG_ID_PROPERTIES,
					String.valueOf(idProperties)));
			try {
				JSONObject json = jsonParser.makeHttpRequest(url_property_details, "POST", params);
				if (json.getInt(MainShowProperties.TAG_SUCCESS) == 1) {
					return json.getJSONArray("property").getJSONObject(0);
				}
				// Reached only when success is not 1; if the reply has no message field, the
				// JSONException branch sets its own text instead.
				message = json.getString("message");
			} catch (JSONException e) {
				e.printStackTrace();
				message = "JSON Exception..";
			} catch (IOException e) {
				Log.d("Exception : ", e.getMessage());
				message = "Connection timeout..check your connection..";
			}
			// Every path that ends here has set message, so onPostExecute never toasts a null
			// message for a null result.
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject property) {
			// A null result always carries a message set in doInBackground.
			if (property == null) {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
				return;
			}
			try {
				// Read as a string because it becomes part of the image path below.
				String id = property.getString(MainShowProperties.TAG_ID_PROPERTIES);
				String harga = property.getString(MainShowProperties.TAG_HARGA_PROPERTIES);
				// An empty value or the string "null" (a JSON null read with getString) shows "-".
				// Otherwise, for example, 120 reads as "120 m2".
				String luas = property.getString(MainShowProperties.TAG_LUAS_PROPERTIES);
				((TextView) findViewById(R.id.txtView_value_single_title)).setText(property
						.getString(MainShowProperties.TAG_NAMA_PROPERTIES));
				((TextView) findViewById(R.id.txtView_value_single_kategori_tipe)).setText(property
						.getString(MainShowProperties.TAG_KATEGORI_PROPERTIES) + " "
						+ property.getString(MainShowProperties.TAG_TYPE_PROPERTIES));
				((TextView) findViewById(R.id.txtView_value_single_alamat)).setText(property
						.getString(MainShowProperties.TAG_ALAMAT_PROPERTIES));
				((TextView) findViewById(R.id.txtView_value_single_harga)).setText(harga
						.equals("0.00") ? "Hubungi Untuk Informasi Harga" : property
						.getString(MainShowProperties.TAG_CURRENCY_PROPERTIES) + " "
						+ Util.rupiahFormat(Double.parseDouble(harga)));
				((TextView) findViewById(R.id.txtView_value_single_luas)).setText(luas.equals("") || luas.equals("null")
						? "-" : luas + " m" + Html.fromHtml("<sup><small>2</small></sup>"));
				// The image comes from a path built from the property id, the medium size folder
				// and the image file name; the loader downloads it asynchronously.
				new ImageLoader(getApplicationContext()).DisplayImage(
						"http://listings.example/images/osproperty/properties/" + id + "/medium/"
								+ property.getString(MainShowProperties.TAG_DAFTAR_IMAGE),
						(ImageView) findViewById(R.id.image_single_item));
			} catch (JSONException e) {
				// A missing field stops filling at that point: the views already set keep their
				// values, and the image load, which comes last, is skipped.
				e.printStackTrace();
			}
		}
	}
}
