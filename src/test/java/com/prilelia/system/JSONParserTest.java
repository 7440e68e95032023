/*
 * Calls JSONParser.makeHttpRequest directly, without Robolectric, after Backend.start has run once
 * for the class. GET puts the name-value pairs in the query, POST sends them as a form body, and
 * the reply comes back as a JSONObject. A reply that is not JSON raises JSONException and an error
 * status raises IOException, as the expected attributes of the last two tests require.
 */
package com.prilelia.system;

import static org.junit.Assert.assertEquals;

import com.analisissentimen.Backend;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/** JSONParser against the backend stand-in. */
public class JSONParserTest {
	/**
	 * JUnit makes a new test instance for each test, so each test gets its own parser.
	 */
	private final JSONParser parser = new JSONParser();

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@Test
	public void getSendsTheParamsInTheQuery() throws Exception {
		JSONObject json = parser.makeHttpRequest("http://listings.example/php_api/get_list_cities.php",
				"GET", Collections.<NameValuePair> singletonList(new BasicNameValuePair("state_id", "2")));
		assertEquals(1, json.getInt("success"));
		assertEquals("Denpasar", json.getJSONArray("list_cities").getJSONObject(0).getString("city"));
	}

	@Test
	public void postSendsAFormBodyAndANullValueAsEmpty() throws Exception {
		JSONObject json = parser.makeHttpRequest("http://property-site.example/android/login.php", "POST",
				Arrays.<NameValuePair> asList(new BasicNameValuePair("username", "budi"),
						new BasicNameValuePair("password", "rahasia")));
		assertEquals("1", json.getJSONArray("user").getJSONObject(0).getString("id"));
		// A null password is sent as an empty value, so the login answers with success 0 instead
		// of the call throwing.
		json = parser.makeHttpRequest("http://property-site.example/android/login.php", "POST",
				Arrays.<NameValuePair> asList(new BasicNameValuePair("username", "budi"),
						new BasicNameValuePair("password", null)));
		assertEquals(0, json.getInt("success"));
	}

	@Test(expected = JSONException.class)
	public void aReplyThatIsNotJsonThrowsJSONException() throws Exception {
		// The reply to this path is not JSON, so parsing fails.
		parser.makeHttpRequest("http://listings.example/images/a.jpg", "GET",
				Collections.<NameValuePair> emptyList());
	}

	@Test(expected = IOException.class)
	public void anErrorStatusThrowsIOException() throws Exception {
		parser.makeHttpRequest("http://listings.example/php_api/missing.php", "POST",
				Collections.<NameValuePair> emptyList());
	}
}
