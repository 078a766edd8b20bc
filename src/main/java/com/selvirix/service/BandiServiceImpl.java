/*
 * Fetches XML from a server and parses it into lists of string maps, either directly through
 * getShortUrl and XmlParserUtil or on a background ServerObjectThread that signals a Handler when
 * it is done.
 */
package com.selvirix.service;

import android.os.Handler;
import android.util.Log;

import com.selvirix.Constants;
import com.selvirix.util.HttpUtil;
import com.selvirix.util.XmlParserUtil;

import java.util.HashMap;
import java.util.List;

public class BandiServiceImpl implements BandiService {

	private static final String TAG = "BandiServiceImpl";

	/**
	 * Set only when a fetch returns null and never cleared, so it holds the most recent failure.
	 */
	private String errorMessage;
	
	@Override
	public List<HashMap<String, String>> getServerObjectList(String url) {
		String xml = getShortUrl(url);
		XmlParserUtil xmlParserUtil = new XmlParserUtil();
		return xmlParserUtil.getObjectList(xml);
	}

	@Override
	public void asyncServerObjects(Handler handler) {
		Log.d(TAG, "asyncServerObjects start");
		final ServerObjectThread appVer = new ServerObjectThread(
									Constants.APP_VER_CHECK, handler);
		
		// Must be set before start so the thread sends message 0 to the handler once parsing ends.
		appVer.setIsReturn(true);
		appVer.start();
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String getShortUrl(String url) {
		HttpUtil httpUtil = new HttpUtil();
		String body = httpUtil.getXmlByApache(url);
		if(body == null) errorMessage = "서버에서 데이터를 받지 못했습니다 : " + url;
		return body;
	}


}
