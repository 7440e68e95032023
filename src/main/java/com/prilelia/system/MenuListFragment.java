/*
 * Shows entries as a plain text list, and a tap starts the activity at the same index in screens.
 * The two arrays are parallel and must match in length and order. The public no-argument
 * constructor supplies the member menu, and the package-private one lets a subclass pass its own
 * pair. The adapter is set once the activity exists, since it needs the activity as its context.
 */
package com.prilelia.system;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prilelia.accountuser.Form_Edit_Account;
import com.prilelia.advancesearch.SearchingPropertyMember;
import com.prilelia.maps.GetLongitudeLatitude;
import com.prilelia.maps.MapswithfragmentsActivity;
import com.prilelia.news.NewsCategoriesActivity;
import com.prilelia.showallproperty.BookingTabActivty;

/**
 * The member's sliding menu: each entry opens its screen.
 */
public class MenuListFragment extends ListFragment {
	private final String[] entries;
	private final Class<?>[] screens;

	/**
	 * A public no-argument constructor is required so that the framework can recreate the
	 * fragment.
	 */
	public MenuListFragment() {
		this(new String[] { "Cari Property", "Semua Property", "Berita", "Edit Akun",
				"Pilih Lokasi", "Peta" },
				new Class<?>[] { SearchingPropertyMember.class, BookingTabActivty.class,
						NewsCategoriesActivity.class, Form_Edit_Account.class,
						GetLongitudeLatitude.class, MapswithfragmentsActivity.class });
	}

	/**
	 * Keeps the arrays as given, without copying them; entry i opens screens[i].
	 */
	MenuListFragment(String[] entries, Class<?>[] screens) {
		this.entries = entries;
		this.screens = screens;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, entries));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes screens directly, so a screens array shorter than entries throws on
		// the extra rows.
		startActivity(new Intent(getActivity(), screens[position]));
	}
}
