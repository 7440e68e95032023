/*
 * Opens the property detail screen for an id passed in the id_properties extra, and reads its five
 * texts once the image has loaded. detail builds and sets up the screen. texts waits for the
 * ImageView to get a drawable, then joins title, category and type, address, price and area. An
 * unknown id shows only a toast, which the last test waits for.
 */
package com.prilelia.showallproperty;

import static com.analisissentimen.Backend.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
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

/** One property's detail. */
@RunWith(RobolectricTestRunner.class)
public class SingleItemPropertiesTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	private static Activity detail(int id) {
		return Robolectric.buildActivity(SingleItemProperties.class,
				new Intent(RuntimeEnvironment.getApplication(), SingleItemProperties.class)
						.putExtra("id_properties", id)).setup().get();
	}

	private static String texts(Activity detail) throws Exception {
		ImageView image = (ImageView) detail.findViewById(R.id.image_single_item);
		// Waiting on the image drawable keeps the texts from being read before the load has set
		// them.
		until(() -> image.getDrawable() != null);
		StringBuilder texts = new StringBuilder();
		for (int id : new int[] { R.id.txtView_value_single_title, R.id.txtView_value_single_kategori_tipe,
				R.id.txtView_value_single_alamat, R.id.txtView_value_single_harga,
				R.id.txtView_value_single_luas }) {
			texts.append(((TextView) detail.findViewById(id)).getText()).append('|');
		}
		return texts.toString();
	}

	@Test
	public void showsThePropertyWithItsImage() throws Exception {
		assertEquals("Rumah Dago|Rumah Tinggal Dijual|Jl. Dago 10, Bandung|Rp 1.500.000.000|120 m2|",
				texts(detail(1)));
		// Id 3's area shows as "-", the same as in the result lists.
		assertEquals("Studio Kuta|Studio Disewakan|Jl. Kuta 1, Denpasar|Rp 25.000.000|-|", texts(detail(3)));
	}

	@Test
	public void anUnknownIdShowsTheMessage() throws Exception {
		detail(99);
		until(() -> "Property tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));
	}
}
