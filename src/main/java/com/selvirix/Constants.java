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
	public static String DEVICE_ID = "";
	public static String EVENT_URL = "";
	public static List<HashMap<String, String>> appVerList = null;
	
	public static boolean eventSave(Context baseContext, String eventUrl){
		SharedPreferences.Editor editor = baseContext.getSharedPreferences("EVENT", Context.MODE_PRIVATE).edit();
		editor.putString("URL", eventUrl);
		return editor.commit();
	}
	
	public static void eventClear(Context baseContext){
		EVENT_URL = "";
		SharedPreferences.Editor editor = baseContext.getSharedPreferences("EVENT", Context.MODE_PRIVATE).edit(); 
		editor.clear();
		editor.commit(); 
	}
}
