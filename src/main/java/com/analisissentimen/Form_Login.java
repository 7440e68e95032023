/*
 * Checks that both fields are filled, then posts the username and password to the login script on
 * a background UserLogin task through JSONParser. doInBackground returns the first user's id when
 * success is 1, and returns null otherwise; only an IOException also sets the timeout flag.
 * onPostExecute runs on the UI thread, dismisses the progress dialog and chooses one of three
 * outcomes: a timeout toast, the "User not Found." alert, or storing userId and moving on to
 * SearchingPropertyMember. The task shares pDialog and the two EditTexts with the activity.
 */
package com.analisissentimen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.prilelia.advancesearch.SearchingPropertyMember;
import com.prilelia.system.JSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a member in; the user's id is kept as "userId" in the default preferences, which the other
 * screens read to tell a member from a visitor.
 */
public class Form_Login extends SherlockActivity {

	EditText login_edittext_username, login_edittext_password;
	JSONParser jsonParser = new JSONParser();
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so each task must reach
	 * onPostExecute to close its own dialog.
	 */
	private ProgressDialog pDialog;

	private static final String LOGIN_URL = "http://property-site.example/android/login.php";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_login);

		login_edittext_username = (EditText) findViewById(R.id.login_edittext_username);
		login_edittext_password = (EditText) findViewById(R.id.login_edittext_password);
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only literally empty text is rejected; a value of spaces passes and goes to the
				// server as typed.
				if (login_edittext_username.getText().toString().equals("")
						|| login_edittext_password.getText().toString().equals("")) {
					Toast.makeText(Form_Login.this, "Silahkan isi username dan password",
							Toast.LENGTH_LONG).show();
				} else {
					// A new task is built for every click because an AsyncTask instance can be
					// executed only once.
					new UserLogin().execute();
				}
			}
		});
	}

	/**
	 * Returns the user's id, or null when the login failed.
	 */
	class UserLogin extends AsyncTask<String, String, String> {

		/**
		 * Both a network failure and a rejected login return null, so this flag is what tells them
		 * apart in onPostExecute.
		 */
		boolean timeout = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Form_Login.this);
			pDialog.setMessage("Login...");
			pDialog.setIndeterminate(false);
			// Back cannot dismiss the dialog, so it stays up until onPostExecute closes it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The fields are read when the task runs, not when the button was clicked.
			params.add(new BasicNameValuePair("username", login_edittext_username.getText()
					.toString()));
			params.add(new BasicNameValuePair("password", login_edittext_password.getText()
					.toString()));
			try {
				JSONObject json = jsonParser.makeHttpRequest(LOGIN_URL, "POST", params);
				// Any other value, e.g. {"success":0}, falls through to return null with timeout
				// false, which shows the alert.
				if (json.getInt("success") == 1) {
					// Only the first entry of the user array is used; a missing array or id throws
					// JSONException and also ends as null.
					return json.getJSONArray("user").getJSONObject(0).getString("id");
				}
			} catch (JSONException e) {
				// A malformed reply is reported as "User not Found.", not as a timeout, because
				// timeout stays false.
				e.printStackTrace();
			} catch (IOException e) {
				Log.d("Exception : ", e.getMessage());
				// Every IOException sets this, whatever its cause, including an error status from
				// the server.
				timeout = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String userId) {
			pDialog.dismiss();
			// Checked before the null case, because a failed connection also returns null.
			if (timeout) {
				Toast.makeText(getApplicationContext(),
						"Connection timeout..check your connection..", Toast.LENGTH_LONG).show();
			} else if (userId == null) {
				new AlertDialog.Builder(Form_Login.this).setTitle("Login Error.")
						.setMessage("User not Found.").setPositiveButton("OK", null).show();
			} else {
				PreferenceManager.getDefaultSharedPreferences(Form_Login.this).edit()
						.putString("userId", userId).commit();
				startActivity(new Intent(Form_Login.this, SearchingPropertyMember.class));
				// Finishing takes the login screen off the back stack, so back from the member
				// search does not return here.
				finish();
			}
		}
	}
}
