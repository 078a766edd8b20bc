/*
 * Sends a device registration as a form POST on its own thread. Setting must be called before
 * start() to fill the address and form fields; run() then posts them and keeps the reply. A caller
 * should join the thread before reading getResult, which stays empty when the request fails.
 */
package com.selvirix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GCM3rdPartyRequest extends Thread {

	String mAddr;
	String mResult;
	String deviceId;
	String deviceType;
	String receive;

	/**
	 * Fixes receive to "Y" and deviceType to "303" for every request and resets the stored result
	 * to empty.
	 */
	public void Setting(String addr, String deviceTokenId) {
		mAddr = addr;
		mResult = "";
		receive = "Y";
		deviceId = deviceTokenId;
		deviceType = "303";
	}

	@Override
	public void run() {
		super.run();
		StringBuilder html = new StringBuilder();
		HttpURLConnection conn = null;
		PrintWriter out = null;

		try {
			URL url = new URL(mAddr);
			conn = (HttpURLConnection) url.openConnection();

			conn.setDefaultUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// The connect and the read each give up after 3 seconds; an IOException then leaves
			// mResult empty.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);

			conn.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			// Builds a body like "deviceId=<token>&receive=Y&deviceType=303&". Values are appended
			// without URL encoding, and the body ends with a trailing "&".
			StringBuffer buffer = new StringBuffer();
			buffer.append("deviceId").append("=")
					.append(deviceId).append("&");
			buffer.append("receive").append("=")
					.append(receive).append("&");
			buffer.append("deviceType").append("=")
					.append(deviceType).append("&");

			// The body is written in euc-kr, while the reply below is read with the platform's
			// default charset.
			OutputStreamWriter outStream = new OutputStreamWriter(
					conn.getOutputStream(), "euc-kr");
			out = new PrintWriter(outStream);
			out.write(buffer.toString());
			out.flush();

			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			while (true) {
				String line = br.readLine();
				if (line == null)
					break;
				html.append(line);
			}
			br.close();
			// Reply lines are joined without their line breaks; mResult is set only once the whole
			// reply has been read.
			mResult = html.toString();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				out.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Returns null if Setting was never called. The field is not synchronized, so it should be
	 * read only after the thread has finished.
	 */
	public String getResult() {
		return mResult;
	}

}
