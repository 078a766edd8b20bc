/*
 * Offers two ways to fetch a URL as text. Both decode the body as UTF-8 and return null instead of
 * throwing. getXmlByJava uses HttpURLConnection with 3000 ms connect and read limits and rebuilds
 * the body line by line. getXmlByApache uses the Apache client, treats any status other than 200
 * as failure and returns the entity text unchanged.
 */
package com.selvirix.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * GETs a URL and returns its body. A failed fetch is logged and gives null.
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";

	public String getXmlByJava(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);

			StringBuilder xml = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				// readLine drops each line ending, so every line, including the last, gets '\n'
				// appended. CRLF input comes out with '\n' only.
				xml.append(line).append('\n');
			}
			br.close();
			return xml.toString();
		} catch (Exception e) {
			Log.e(TAG, "getXmlByJava Exception : " + e);
			return null;
		} finally {
			if (conn != null) {
				// Disconnect runs whether the read succeeded or threw.
				conn.disconnect();
			}
		}
	}

	public String getXmlByApache(String url) {
		try {
			// A new client is created for every call, and no timeout is set here, unlike
			// getXmlByJava.
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Log.e(TAG, "getXmlByApache " + url + " : " + response.getStatusLine());
				return null;
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "getXmlByApache Exception : " + e);
			return null;
		}
	}
}
