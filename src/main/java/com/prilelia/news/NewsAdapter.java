/*
 * ArrayAdapter over a news array, showing the title, date and intro image in each row. The images
 * field is a JSON string whose "image_intro" path is added to the site base URL and loaded through
 * ImageLoader. New and recycled rows are bound the same way, except that a recycled row clears its
 * old image first.
 */
package com.prilelia.news;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.analisissentimen.R;
import com.prilelia.entity.News;
import com.prilelia.showallproperty.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsAdapter extends ArrayAdapter<News>{
	private final Context context;
	private final News[] listNews;
	private ImageLoader imageLoader;

	public NewsAdapter(Context context, News[] listNews) {
		super(context, R.layout.news_adapter, listNews);
		this.context = context;
		this.listNews = listNews;

		// The loader is built with the application context rather than the activity.
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			// A new row is inflated without a parent and filled at once.
			convertView = inflater.inflate(R.layout.news_adapter, null);
			
			ImageView ivNews = (ImageView) convertView
					.findViewById(R.id.imageView_news_rowlist_image);
			TextView tvNewsTitle = (TextView) convertView
					.findViewById(R.id.txtView_news_rowlist_title);
			TextView tvNewsDate = (TextView) convertView
					.findViewById(R.id.txtView_news_rowlist_date);
			
			News news = listNews[position];
			tvNewsTitle.setText(news.getTitle());
			tvNewsDate.setText(news.getPublishUp());
			
			try {
				// get throws JSONException when image_intro is missing, so the placeholder's "{}"
				// is caught below, and its row shows no image.
				JSONObject jsonObject = new JSONObject(news.getImages());
				Log.d("IMAGE INTRO " + position + ": ", jsonObject.get("image_intro").toString());
				
				String imageIntro = jsonObject.get("image_intro").toString();
				// An empty path loads nothing, while e.g. "images/a.jpg" is loaded from the base
				// URL plus that path.
				if (imageIntro != null && !imageIntro.equals("")) {
					imageLoader.DisplayImage("http://listings.example/"+imageIntro, ivNews);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{

			ImageView ivNews = (ImageView) convertView
					.findViewById(R.id.imageView_news_rowlist_image);
			TextView tvNewsTitle = (TextView) convertView
					.findViewById(R.id.txtView_news_rowlist_title);
			TextView tvNewsDate = (TextView) convertView
					.findViewById(R.id.txtView_news_rowlist_date);
			
			// A recycled view keeps its old text until it is overwritten here from the current
			// position.
			News news = listNews[position];
			tvNewsTitle.setText(news.getTitle());
			tvNewsDate.setText(news.getPublishUp());
			// A recycled row drops its old image, and any download still due for it, first.
			ivNews.setImageDrawable(null);
			ivNews.setTag(null);
			
			try {
				// The same parsing as for a new row; a missing image_intro leaves the cleared
				// image empty.
				JSONObject jsonObject = new JSONObject(news.getImages());
				Log.d("IMAGE INTRO " + position + ": ", jsonObject.get("image_intro").toString());
				
				String imageIntro = jsonObject.get("image_intro").toString();
				if (imageIntro != null && !imageIntro.equals("")) {
					imageLoader.DisplayImage("http://listings.example/"+imageIntro, ivNews);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}
}
