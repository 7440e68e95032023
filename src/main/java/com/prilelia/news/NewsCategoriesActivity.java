/*
 * Shows the news categories under one parent id, fetched from a server, and opens NewsActivity for
 * a tapped category, passing that category's child id as the next parent id. onCreate sets up the
 * sliding menu and action bar, fixes parentId (a missing or zero extra means 1) and starts
 * NewsCategoryTask. The task shows a non-cancelable progress dialog and fills the shared
 * listNewsCategory array on a background thread. It then binds that array to the list through
 * SetNewsCategoryLvAdapter on the UI thread. On the top level, the back key either asks to exit or
 * moves to JualBeliActivity, depending on whether a userId preference is saved.
 */
package com.prilelia.news;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.analisissentimen.JualBeliActivity;
import com.analisissentimen.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.prilelia.entity.NewsCategoryMaster;
import com.prilelia.system.JSONParser;
import com.prilelia.system.MenuListFragment;
import com.prilelia.system.SlidingSherlockFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCategoriesActivity extends SlidingSherlockFragmentActivity {
	private ListView lvNewsCategory;
	/**
	 * Written by doInBackground on the worker thread and read by SetNewsCategoryLvAdapter only
	 * after the task finishes, so the UI thread touches it once the background work is over.
	 */
	private NewsCategoryMaster[] listNewsCategory;
	/**
	 * The level being browsed; 1 is treated as the top level both for the server request and for
	 * the back-key handling.
	 */
	private int parentId;
	
	private static String url_get_news_categories = "http://news-portal.example/api/get_list_news_category_master.php";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_category);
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

		ActionBar actionBar = getSupportActionBar() ;
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		lvNewsCategory = (ListView) findViewById(R.id.lvNewsCategory);
		
		// A launch with no parentId extra yields 0, which becomes 1 below, so the request then
		// sends parent_id=1.
		parentId = getIntent().getIntExtra("parentId",0);
		
		if(parentId == 0) {
			parentId =1;
		}
		
		 NewsCategoryTask newsCategoryTask = new NewsCategoryTask();
        newsCategoryTask.execute();
        
		lvNewsCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// The item's child id becomes NewsActivity's parentId, so each tap goes one
					// level deeper; the two counts are passed along unchanged.
					NewsCategoryMaster selectedNewsCategory = 
							(NewsCategoryMaster) lvNewsCategory.getAdapter().getItem(position);
					
					Intent newsIntent = new Intent(getApplicationContext(),NewsActivity.class);		
					newsIntent.putExtra("parentId", selectedNewsCategory.getChildId());
					newsIntent.putExtra("level2Count", selectedNewsCategory.getLevel2Count());
					newsIntent.putExtra("contentCount2", selectedNewsCategory.getContentCount2());
					startActivity(newsIntent);	
				}
			});
     }
	
	/**
	 * Builds a fresh adapter over whatever array listNewsCategory holds at that moment, so it has
	 * to run after the task has either replaced the placeholder or kept it.
	 */
	public void SetNewsCategoryLvAdapter() {
		lvNewsCategory.setAdapter(new NewsCategoryAdapter(this, listNewsCategory));
	}
	
	//read a saved preference string, null if absent
    private String loadSavedPreferences(String key){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        return sharedPreferences.getString(key, null);
    }
    
  //back on the top level: ask to exit when logged in, otherwise go to JualBeliActivity
  	public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {
  		// Only the top level intercepts back; on deeper levels the default handling finishes this
  		// screen and returns to the previous one.
  		if ((keyCode == KeyEvent.KEYCODE_BACK) && parentId == 1) {
  			// A saved userId picks the exit confirmation; without one, control goes to
  			// JualBeliActivity.
  			if(loadSavedPreferences("userId") != null){
  		            AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
  		            alertbox.setIcon(R.drawable.exit);
  		            alertbox.setTitle("Anda Ingin Keluar Dari Aplikasi?");
  		            alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
  		                    public void onClick(DialogInterface dialog, int id) {
  		                            NewsCategoriesActivity.this.finish();
  		                    }
  		            });

  		            alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {	 
  		                    public void onClick(DialogInterface dialog, int id) {
  		                    } 
  		            }); 
  		            alertbox.show();
  		            return true; // the screen stays until the answer
  			}else{
  				startActivity(new Intent(this, JualBeliActivity.class));
  				finish();
  			}

  		}
  		// Without a saved user the default back handling still runs and finishes the activity as
  		// well.
  		return super.onKeyDown(keyCode, paramKeyEvent);
  	}
	
	
	class NewsCategoryTask extends AsyncTask<String, String, String> {
        /**
         * Before starting background thread Show Progress Dialog
         * */
        ProgressDialog pDialog;
        
        @Override
        protected void onPreExecute() {
        	
            super.onPreExecute();
            
            // Non-cancelable, so the list cannot be tapped until onPostExecute dismisses it.
            pDialog = new ProgressDialog(NewsCategoriesActivity.this);
            pDialog.setMessage("Mengambil data..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
		
		@Override
		protected String doInBackground(String... args) {			
			String result="";
			// A one-entry placeholder titled "-" is stored first, so a failed request still leaves
			// an array with one row to bind.
			NewsCategoryMaster newsCat = new NewsCategoryMaster();
			newsCat.setParentId(0);
			newsCat.setTitle("-");
			
			listNewsCategory = new NewsCategoryMaster[1];
			listNewsCategory[0] =newsCat;

            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The current level goes to the server as the POST form field parent_id.
            params.add(new BasicNameValuePair("parent_id", String.valueOf(parentId)));
            
            // getting JSON string from URL
            
            JSONParser jParser;
            try {
            	jParser = new JSONParser();
            
	            JSONObject json = jParser.makeHttpRequest(url_get_news_categories, "POST", params);
	
	            // Check your log cat for JSON reponse
	            Log.d("All News Category: ", json.toString());
	
	            // Checking for SUCCESS TAG
	            int success = json.getInt("success");
	            
	            // Only success 1 carries the list; any other value makes the server's message the
	            // result, which onPostExecute shows as a toast.
	            if (success == 1) {
	            	JSONArray jsonArrayNewsCat = json.getJSONArray("list_news_category_master");
	            	Log.d("Array length", String.valueOf(jsonArrayNewsCat.length()));
	            	// The placeholder is replaced by an array of exactly the returned size, e.g.
	            	// three JSON objects give three entries filled in order.
	            	listNewsCategory = new NewsCategoryMaster[jsonArrayNewsCat.length()];
	            	for(int i = 0 ; i < jsonArrayNewsCat.length() ; i++ ){
	            		JSONObject c = jsonArrayNewsCat.getJSONObject(i);
	            		NewsCategoryMaster newsCategory = new NewsCategoryMaster();

	            		// Every numeric field arrives as a JSON string and is converted with
	            		// Integer.parseInt.
	            		newsCategory.setParentId(Integer.parseInt(c.getString("parent_id")));
	            		newsCategory.setChildId(Integer.parseInt(c.getString("child_id")));
	            		newsCategory.setTitle(c.getString("title"));
	            		newsCategory.setLevel2Count(Integer.parseInt(c.getString("level_2_count")));
	            		newsCategory.setContentCount(Integer.parseInt(c.getString("content_count")));
	            		newsCategory.setContentCount2(Integer.parseInt(c.getString("content_count_2")));
	            		
	            		listNewsCategory[i] = newsCategory;
	            	}
	            	
	            	result = "success";   		
	            }else{

	            	result = json.getString("message");
	            }
	            // Returns "success" or the server message here; the catch blocks below fall
	            // through to the final return with their own text.
	            return result;  
            }catch(JSONException e) {
        		e.printStackTrace();
        		result = "JSON Exception..";
        	}catch(IOException e) {
        		Log.d("Exception : ", e.getMessage());
        		result = "Connection timeout..check your connection..";
        	}         
            return result;      
		}

		/**
	     * After completing background task Dismiss the progress dialog
	     * **/
	    protected void onPostExecute(String result) {
	        // dismiss the dialog once done
	        pDialog.dismiss();
	        // Any result but "success" is shown to the user, yet the list is still bound below
	        // with whatever the array holds.
	        if(!result.equals("success")){
	        	Toast.makeText(NewsCategoriesActivity.this.getApplicationContext(), result,
			      Toast.LENGTH_LONG).show();
	        }
	        
	        // onPostExecute already runs on the UI thread, so runOnUiThread executes the Runnable
	        // immediately.
	        runOnUiThread(new Runnable() {
	            public void run() {
	            	SetNewsCategoryLvAdapter();
	            }
	        });
	    }
		
	}

}
