/*
 * Reuses the parent's list and click handling with the visitor's five entries, which start at Home
 * and end at Login. Each label maps to the class at the same index. It also keeps the public
 * no-argument constructor that fragment recreation needs.
 */
package com.prilelia.system;

import com.analisissentimen.Form_Login;
import com.analisissentimen.JualBeliActivity;
import com.prilelia.advancesearch.SearchingPropertyMember;
import com.prilelia.news.NewsCategoriesActivity;
import com.prilelia.showallproperty.BookingTabActivty;

/**
 * The sliding menu of a visitor who has not logged in.
 */
public class MenuListFragmentNotMember extends MenuListFragment {

	public MenuListFragmentNotMember() {
		super(new String[] { "Home", "Cari Property", "Semua Property", "Berita", "Login" },
				new Class<?>[] { JualBeliActivity.class, SearchingPropertyMember.class,
						BookingTabActivty.class, NewsCategoriesActivity.class, Form_Login.class });
	}
}
