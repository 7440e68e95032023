/*
 * Builds a UTF-8, URL-encoded name=value form from params and sends it either as a POST body or as
 * a GET query. Every method string other than "POST" is treated as GET. The whole reply body is
 * read into memory, decoded as UTF-8 and parsed into one JSONObject. IOException (network failure
 * or an error status) and JSONException (a body that is not a JSON object) reach the caller, and
 * the connection is closed either way.
 */
package com.prilelia.system;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the params to a backend script and parses its JSON reply. GET puts them in the query,
 * POST in a form body; a null value goes as an empty one.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params)
			throws IOException, JSONException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair param : params) {
			// The separator goes only between pairs: [(a,"1"),(b,"x y")] gives "a=1&b=x+y".
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=');
			// A null value leaves just "name=".
			if (param.getValue() != null) {
				form.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection connection;
		// The match is exact and case-sensitive, so "post" would be sent as GET.
		if (method.equals("POST")) {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
		} else {
			// Empty params leave the URL unchanged, without a trailing "?".
			connection = (HttpURLConnection) new URL(form.length() == 0 ? url : url + "?" + form)
					.openConnection();
		}
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the stream in 4096-byte chunks until read returns -1 at the end.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} finally {
			// Runs even when parsing throws, so a failed reply does not leave the connection open.
			connection.disconnect();
		}
	}
}
