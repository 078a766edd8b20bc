/*
 * Holds the shop's fixed endpoint addresses, all built from DOMAIN, plus a few mutable static
 * values shared by every screen in the process. It also compares dotted version strings and keeps
 * an event URL in the private "EVENT" preferences under the key "URL". eventSave writes that key
 * and eventClear empties both the preferences and the EVENT_URL field.
 */
package com.selvirix;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;

public class Constants {
	public static final String DOMAIN = "http://mobile-shop.example";
	public static final String LOADING_URL = DOMAIN+"/m/partner.do?partner=303";
	public static final String ORDER_SUCCESS = DOMAIN+"/m/order/orderSuccess.do";
	public static final String DETAIL_PRODUCT = DOMAIN+"/m/product/detailProduct.do";
	public static final String USED_PRODUCT = DOMAIN+"/m/usedProduct/usedProdSearch.do";
	public static final String SHOPCART = DOMAIN+"/m/order/cart.do";
	public static final String DEVICE_REGIST = DOMAIN+"/m/app/deviceRegist.do";
	public static final String APP_VER_CHECK = "http://www.bookstore.example/upload/mobile/serviceVersion.xml";
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String EXTRA_MESSAGE = "message";
	public static final String DISPLAY_MESSAGE_ACTION = "com.google.android.gcm.demo.app.DISPLAY_MESSAGE";
	/**
	 * Mutable statics live only in memory, so they return to these initial values whenever the
	 * process restarts.
	 */
	public static String DEVICE_ID = "";
	public static String EVENT_URL = "";
	public static List<HashMap<String, String>> appVerList = null;
	
	/** Compares dotted versions part by part as numbers, a missing part counting as 0: below 0 when cVer is older than nVer. */
	public static int compareVersion(String cVer, String nVer){
		String[] cPart = cVer.trim().split("\\.");
		String[] nPart = nVer.trim().split("\\.");
		int diff = 0;
		// The loop stops at the first part that differs. For example, "1.2" against "1.10" gives 2
		// - 10 = -8, and "1.0" against "1" compares 0 with the missing part's 0, giving 0.
		// Integer.parseInt throws NumberFormatException on any non-numeric part.
		for(int i=0; diff == 0 && i<Math.max(cPart.length, nPart.length); i++) {
			diff = (i < cPart.length ? Integer.parseInt(cPart[i]) : 0) - (i < nPart.length ? Integer.parseInt(nPart[i]) : 0);
		}
		return diff;
	}
	
	/**
	 * commit writes synchronously and returns whether the write succeeded.
	 */
	public static boolean eventSave(Context baseContext, String eventUrl){
		SharedPreferences.Editor editor = baseContext.getSharedPreferences("EVENT", Context.MODE_PRIVATE).edit();
		editor.putString("URL", eventUrl);
		return editor.commit();
	}
	
	/**
	 * clear removes every key in the "EVENT" preferences, not just "URL".
	 */
	public static void eventClear(Context baseContext){
		EVENT_URL = "";
		SharedPreferences.Editor editor = baseContext.getSharedPreferences("EVENT", Context.MODE_PRIVATE).edit(); 
		editor.clear();
		editor.commit(); 
	}
}
