/*
 * Runs one form POST per task. doInBackground builds the request through the provider, sends it
 * and reads the whole body. onPostExecute hands that body to the same provider, or null if any
 * exception was thrown.
 */
package com.evrarel.frame.net;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;

/**
 * Posts the provider's request off the main thread and hands the body to its onResult on the
 * main thread.
 */
public class HttpTask extends AsyncTask<RequestProvider, Object, String> {

	RequestProvider provider;

	@Override
	protected String doInBackground(RequestProvider... providers) {
		// Only the first provider is used, and it is kept for onPostExecute.
		provider = providers[0];
		HttpRequest request = provider.buildRequest();
		StringBuilder form = new StringBuilder();
		try {
			for (NameValuePair pair : request.params) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			// setDoOutput makes HttpURLConnection send a POST.
			HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();
			// An error status makes getInputStream throw, which the catch turns into a null
			// result.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			is.close();
			conn.disconnect();
			// The body is decoded as UTF-8 whatever charset the server names.
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		provider.onResult(result);
	}
}
