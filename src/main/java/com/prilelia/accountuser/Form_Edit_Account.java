/*
 * Lets a user look up an account by name and edit its fields through two POST requests to a remote
 * PHP endpoint. The edit button, once the name box is non-empty, runs GetUserDetails, which posts
 * the name, takes the first entry of the returned user array and copies its six fields into the
 * form. The cancel button, once all six boxes are non-empty, runs SaveUserDetails, which posts all
 * six values and opens the login screen when the server reports success. Both tasks show a dialog
 * through the shared pDialog field and keep their own timeout flag for a closing toast.
 */
package com.prilelia.accountuser;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.analisissentimen.Form_Login;
import com.analisissentimen.R;
import com.prilelia.system.JSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Form_Edit_Account extends SherlockActivity {

	/**
	 * Six form boxes, in the same order as the six keys sent on save and read back on load: name,
	 * username, password, confirmation, email and repeated email.
	 */
	EditText edit_edittext_name, edit_edittext_username, edit_edittext_password, edit_edittext_confpass, edit_edittext_emailaddress, edit_edittext_reemaildd;
	Button edit_edit_account, edit_cancel_account;
	String name;


	// Progress Dialog
	private ProgressDialog pDialog;

	// JSON parser class
	JSONParser jsonParser = new JSONParser();

	// user field keys
	private static final String TAG_NAME = "name";
	private static final String TAG_USERNAME = "username";
	private static final String TAG_PASSWORD = "password";
	private static final String TAG_REPASSWORD = "repassword";
	private static final String TAG_EMAIL = "email";
	private static final String TAG_REEMAIL = "reemail";

	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	/**
	 * Key of the array holding user records in the lookup reply; only its entry at index 0 is
	 * read.
	 */
	private static final String TAG_USER = "user";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_edit_account);



		// form views
		edit_edittext_name = (EditText) findViewById(R.id.edit_edittext_name);
		edit_edittext_username = (EditText) findViewById(R.id.edit_edittext_username);
		edit_edittext_password = (EditText) findViewById(R.id.edit_edittext_password);
		edit_edittext_confpass = (EditText) findViewById(R.id.edit_edittext_confpass);
		edit_edittext_emailaddress = (EditText) findViewById(R.id.edit_edittext_emailaddress);
		edit_edittext_reemaildd = (EditText) findViewById(R.id.edit_edittext_reemaildd);
		edit_edit_account = (Button) findViewById(R.id.edit_edit_account);


		// edit button click event
		edit_edit_account.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the name is required here because it is the sole parameter GetUserDetails
				// sends; an empty box shows a toast and no request is made, while a box holding
				// only spaces counts as filled.
				if(edit_edittext_name.getText().toString().equalsIgnoreCase("")){
					Toast.makeText(Form_Edit_Account.this, "Silahkan isi nama", Toast.LENGTH_LONG).show();
				}
				else{
					// Get Value
					new GetUserDetails().execute();
				}
			}
		});// edit OnClickListener End


		// cancel button
		edit_cancel_account = (Button) findViewById(R.id.edit_cancel_account);
		// Runs SaveUserDetails, but only when all six boxes are non-empty; a single blank box, for
		// example an empty repeated email, shows one toast and sends nothing.
		edit_cancel_account.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(edit_edittext_name.getText().toString().equalsIgnoreCase("") 
						|| edit_edittext_username.getText().toString().equalsIgnoreCase("") 
						|| edit_edittext_password.getText().toString().equalsIgnoreCase("")
						|| edit_edittext_confpass.getText().toString().equalsIgnoreCase("") 
						|| edit_edittext_emailaddress.getText().toString().equalsIgnoreCase("") 
						|| edit_edittext_reemaildd.getText().toString().equalsIgnoreCase("")){
					Toast.makeText(Form_Edit_Account.this, "Silahkan lengkapi semua field", Toast.LENGTH_LONG).show();
				}
				else{
					// Save Value
					new SaveUserDetails().execute();
				}
			}
		});// cancel OnClickListener End
	}

	/**
	 * Builds the not-found dialog inside runOnUiThread because it is called from doInBackground on
	 * a worker thread. The dialog cannot be cancelled and its OK button only closes it.
	 */
	public void showAlert(){
		Form_Edit_Account.this.runOnUiThread(new Runnable(){

			@Override
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(Form_Edit_Account.this);
				builder.setTitle("Login Error.");
				builder.setMessage("User not Found.")
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id){ 

					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * Background Async Task to Get complete user details
	 * */
	class GetUserDetails extends AsyncTask<String, String, JSONObject> {

		/**
		 * Set on the worker thread when the request throws IOException and read in onPostExecute,
		 * which runs after doInBackground returns, to decide on the timeout toast.
		 */
		boolean timeout = false;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stores the dialog in the activity-wide pDialog that onPostExecute dismisses;
			// SaveUserDetails assigns the same field, so each onPostExecute dismisses whichever
			// dialog was created last.
			pDialog = new ProgressDialog(Form_Edit_Account.this);
			pDialog.setMessage("Loading product details. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * Getting user details in background thread
		 * */
		protected JSONObject doInBackground(String... params) {

			try{

				String GET_USER_DETAILS_URL = "http://property-site.example/android/get_user_details.php";
				List<NameValuePair> paramss = new ArrayList<NameValuePair>();

				paramss.add(new BasicNameValuePair(TAG_NAME, edit_edittext_name.getText().toString()));

				// Posts only the name; the reply is expected to carry success and, when success is
				// 1, a user array.
				JSONObject json = jsonParser.makeHttpRequest(GET_USER_DETAILS_URL, "POST", paramss);

				// Check your log cat for JSON reponse (without the user's credentials)
				Log.d("Single Product Details", "success: " + json.optInt(TAG_SUCCESS));
				// getInt throws JSONException when success is missing or not numeric, which lands
				// in the catch below and yields null, so no fields are filled.
				int success = json.getInt(TAG_SUCCESS);

				if (success == 1) {	
					JSONArray usersObj = json.getJSONArray(TAG_USER); // JSON Array
					// If several records come back only the first is used, and an empty array
					// throws JSONException, which again leads to a null result.
					JSONObject user = usersObj.getJSONObject(0);

					return user;
				}
				else{
					// Any success value other than 1, including 0, shows the not-found alert and
					// falls through to return null.
					showAlert();
				}
			}catch(JSONException e){
				e.printStackTrace();
			} catch (IOException e) {
				Log.d("Exception : ", e.getMessage());
				timeout = true;
			}
			// Null tells onPostExecute to leave the form unchanged; it is returned on not-found,
			// parse failure and IOException alike.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(JSONObject user) {
			// dismiss the dialog once got all details
			pDialog.dismiss();

			// The toast and the user check are independent, though an IOException always leaves
			// user null, so a timeout never fills the form.
			if(timeout){
				Toast.makeText(getApplicationContext(),"Connection timeout..check your connection..", Toast.LENGTH_LONG).show();
			}
			if (user != null) {

				// name, username, password, repassword, emailaddress and reemaildd from response
				// display user data in EditText
				edit_edittext_name = (EditText) findViewById(R.id.edit_edittext_name);
				edit_edittext_username = (EditText) findViewById(R.id.edit_edittext_username);
				edit_edittext_password = (EditText) findViewById(R.id.edit_edittext_password);
				edit_edittext_confpass = (EditText) findViewById(R.id.edit_edittext_confpass);
				edit_edittext_emailaddress = (EditText) findViewById(R.id.edit_edittext_emailaddress);
				edit_edittext_reemaildd = (EditText) findViewById(R.id.edit_edittext_reemaildd);

				// A missing key throws at its setText and skips the rest, so boxes before it keep
				// their new text and those after it keep what they had.
				try {
					edit_edittext_name.setText(user.getString(TAG_NAME));
					edit_edittext_username.setText(user.getString(TAG_USERNAME));
					edit_edittext_password.setText(user.getString(TAG_PASSWORD));
					edit_edittext_confpass.setText(user.getString(TAG_REPASSWORD));
					edit_edittext_emailaddress.setText(user.getString(TAG_EMAIL));
					edit_edittext_reemaildd.setText(user.getString(TAG_REEMAIL));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Background Async Task to Save user Details
	 * */
	class SaveUserDetails extends AsyncTask<String, String, String> {

		boolean timeout = false;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Form_Edit_Account.this);
			pDialog.setMessage("Saving product ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * Saving user
		 * */
		protected String doInBackground(String... args) {

			// getting updated data from EditTexts
			String username = edit_edittext_username.getText().toString();
			String password = edit_edittext_password.getText().toString();
			String repassword = edit_edittext_confpass.getText().toString();
			String email = edit_edittext_emailaddress.getText().toString();
			String reemail = edit_edittext_reemaildd.getText().toString();
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// These six keys are the same ones GetUserDetails reads back, so a loaded record can
			// be posted again unchanged.
			params.add(new BasicNameValuePair(TAG_NAME, edit_edittext_name.getText().toString()));
			params.add(new BasicNameValuePair(TAG_USERNAME, username));
			params.add(new BasicNameValuePair(TAG_PASSWORD, password));
			params.add(new BasicNameValuePair(TAG_REPASSWORD, repassword));
			params.add(new BasicNameValuePair(TAG_EMAIL, email));
			params.add(new BasicNameValuePair(TAG_REEMAIL, reemail));

			// sending modified data through http request
			// Notice that update user url accepts POST method

			try{
				String UPDATE_USER_URL = "http://property-site.example/android/update_user.php";
				JSONObject json = jsonParser.makeHttpRequest(UPDATE_USER_URL, "POST", params);

				// json success tag
				int success = json.getInt(TAG_SUCCESS);
				// Only success 1 opens the login screen; any other value leaves this screen open
				// with no message, and this activity is not finished here either way.
				if (success == 1) {
					// data successfully updated, go to the login screen
					startActivity(new Intent(Form_Edit_Account.this, Form_Login.class));
					}
					
				}catch(JSONException e){
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					Log.d("Exception : ", e.getMessage());
					timeout = true;
				}			
			// The result is unused; onPostExecute relies only on the timeout flag.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once user updated
			pDialog.dismiss();

			// Shown only for IOException; a JSON failure or a success other than 1 just dismisses
			// the dialog silently.
			if(timeout){
				Toast.makeText(getApplicationContext(),"Connection timeout..check your connection..", Toast.LENGTH_LONG).show();
			}
		}		
	}
}
