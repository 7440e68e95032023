/*
 * Turns an array of NewsCategoryMaster into list rows that show only each category's title.
 * getView inflates news_category_adapter when no recycled row is given and otherwise reuses
 * convertView. In both cases it writes the title of the element at position into
 * txtViewNewsCategory.
 */
package com.prilelia.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.analisissentimen.R;
import com.prilelia.entity.NewsCategoryMaster;

public class NewsCategoryAdapter extends ArrayAdapter<NewsCategoryMaster> {

		private final Context context;
		private final NewsCategoryMaster[] listNewsCategory;
		
		public NewsCategoryAdapter(Context context, NewsCategoryMaster[] listNewsCategory) {
			super(context,R.layout.news_category_adapter, listNewsCategory );			
			this.context = context;
			// The same array given to the superclass, indexed directly by position in getView.
			this.listNewsCategory = listNewsCategory;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = convertView;
			if(convertView == null) {
				rowView = inflater.inflate(R.layout.news_category_adapter, null);
				TextView textView = (TextView) rowView.findViewById(R.id.txtViewNewsCategory);
				NewsCategoryMaster newsCategory = listNewsCategory[position];
				textView.setText(newsCategory.getTitle());
			}else {
				TextView textView = (TextView) rowView.findViewById(R.id.txtViewNewsCategory);
				NewsCategoryMaster newsCategory = listNewsCategory[position];
				textView.setText(newsCategory.getTitle());
			}
			
			return rowView;
		}
		
	}
