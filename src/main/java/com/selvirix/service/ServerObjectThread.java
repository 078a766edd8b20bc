/*
 * Downloads XML from one URL on its own thread and parses it into string maps. For the
 * version-check URL it publishes the list to the shared static Constants.appVerList. When isReturn
 * is set it then posts an empty message with what 0 to the handler, so the receiver reads the
 * result from Constants rather than from the message.
 */
package com.selvirix.service;

import android.os.Handler;
import android.util.Log;

import com.selvirix.Constants;
import com.selvirix.util.HttpUtil;
import com.selvirix.util.XmlParserUtil;

import java.util.HashMap;
import java.util.List;

public class ServerObjectThread extends Thread {
	private static final String TAG = "ServerObjectThread";
	
	boolean isReturn = false;

	String url;
	Handler handler;
	List<HashMap<String, String>> sourceObject = null;
	
	ServerObjectThread(String url, Handler handler) {
		this.url = url;
		this.handler = handler;
	}

	public List getSourceObject() {
		return sourceObject;
	}

	public void setSourceObject(List<HashMap<String, String>> sourceObject) {
		this.sourceObject = sourceObject;
	}

	public boolean isReturn() {
		return isReturn;
	}

	public void setIsReturn(boolean isReturn) {
		this.isReturn = isReturn;
	}

	@Override
	public void run() {
		Log.d(TAG, "run " + url);
		
		processXml();
	}

	private void processXml() {
		HttpUtil httpUtil = new HttpUtil();
		String xml = httpUtil.getXmlByJava(url);
		XmlParserUtil xmlParserUtil = new XmlParserUtil();
		
		List<HashMap<String, String>> objectList = xmlParserUtil.getObjectList(xml);
		
		// Lists parsed from any other URL are not kept.
		if(Constants.APP_VER_CHECK.equals(url)) {
			Constants.appVerList = objectList;
		}
		
		if(isReturn)
			handler.sendEmptyMessage(0);
		
	}
}
