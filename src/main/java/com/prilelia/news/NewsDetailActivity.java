/*
 * Shows one news item built entirely from Intent extras, with no request made for the text itself.
 * onCreate sets up the sliding menu and reads the extras. It then parses the images extra as JSON
 * to find the image_fulltext path and loads that image through ImageLoader. The intro and full
 * HTML texts have their img tags removed, are converted to styled text and joined in one content
 * view, while title, date and creator are set as plain text.
 */
package com.prilelia.news;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.analisissentimen.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.prilelia.showallproperty.ImageLoader;
import com.prilelia.system.MenuListFragment;
import com.prilelia.system.SlidingSherlockFragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends SlidingSherlockFragmentActivity{
	private int id;
	private String images;
	private String title;
	private String date;
	private String introText;
	private String fullText;
	private String createdName;
	
	private ImageView ivNewsDetailImage;
	private TextView tvNewsDetailTitle;
	private TextView tvNewsDetailDate;
	private TextView tvNewsDetailContent;
	private TextView tvNewsDetailCreated;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail);
        setBehindContentView(R.layout.layout_frame);
        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		t.add(R.id.frame, new MenuListFragment());
		t.commit();
		
		setSlidingActionBarEnabled(true);
		// full-screen touch mode
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindOffsetRes(R.dimen.actionbar_home_width);
		getSlidingMenu().setFadeDegree(0.35f);
		
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
    	// Read only for logging; a missing extra gives 0.
    	id = getIntent().getIntExtra("id",0);
    	images = getIntent().getStringExtra("images");
    	title = getIntent().getStringExtra("title");
    	date = getIntent().getStringExtra("date");
    	introText = getIntent().getStringExtra("introText");
    	fullText = getIntent().getStringExtra("fullText");
		createdName = getIntent().getStringExtra("createdName");
		
		ivNewsDetailImage = (ImageView) findViewById(R.id.iv_news_detail_image);
		tvNewsDetailTitle = (TextView) findViewById(R.id.txtView_news_detail_title);
		tvNewsDetailDate = (TextView) findViewById(R.id.txtView_news_detail_date);
		tvNewsDetailContent = (TextView) findViewById(R.id.txtView_news_detail_content);
		tvNewsDetailCreated = (TextView) findViewById(R.id.txtView_news_detail_created);
		
    	try {
    		// A null images extra becomes "", whose parsing throws JSONException; the catch skips
    		// the image while the rest of the screen is still filled.
    		JSONObject newsImagesObj = new JSONObject(images == null ? "" : images);

    		String imageFull = newsImagesObj.getString("image_fulltext");
    		
    		Log.d("Images: ", images);
    		Log.d("Images Full: ", imageFull + " ," + id + " ," + title + " ," + date + " ,"
    				+ introText + " ," + fullText + " ," + createdName);
    		
    		// An empty path skips loading, leaving the image view as the layout defines it.
    		if(imageFull != null && !imageFull.equals("")){
    			ImageLoader imageLoader = new ImageLoader(getApplicationContext());
    			// The stored path is relative, so the site root is prefixed before loading.
    			imageLoader.DisplayImage("http://news-portal.example/" + imageFull, ivNewsDetailImage);
    		}
    		
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	tvNewsDetailTitle.setText(title);
    	tvNewsDetailDate.setText(date);

    	// These replacements only feed the log; the displayed text is built from the original
    	// strings below.
    	Log.d("intro: ", introText.replace("images/", "http://news-portal.example/images/"));
    	Log.d("full: ",fullText.replace("images/", "http://news-portal.example/images/"));
    	
    	// The lazy pattern removes each tag from "<img" to the next ">", e.g. "a<img src=x>b"
    	// becomes "ab", so Html.fromHtml never meets an image.
    	Spanned contentIntro = Html.fromHtml(introText.replaceAll("<img.+?>", ""));
    	Spanned contentFull = Html.fromHtml(fullText.replaceAll("<img.+?>", ""));
    	
    	Log.d("intro: ", contentIntro.toString());
    	Log.d("full: ", contentFull.toString());
    	
    	// Concatenation keeps the spans of both parts; the full text follows the intro with no
    	// separator added.
    	Spanned finalContent = (Spanned) TextUtils.concat(contentIntro,contentFull);
    	tvNewsDetailContent.setText(finalContent);
    	
    	tvNewsDetailCreated.setText(createdName);
    }
}
