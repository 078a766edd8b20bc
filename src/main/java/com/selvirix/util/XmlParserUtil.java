/*
 * Turns XML text into string maps by walking it with an XmlPullParser, mapping each child
 * element's name to its text. getObjectList starts a new map at every object element and adds it
 * to the list at that element's end tag. getObject gathers every element into one map, and both
 * skip the objectList wrapper.
 */
package com.selvirix.util;

import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParserUtil {

	private static final String TAG = "XmlParserUtil";

	public List<HashMap<String, String>> getObjectList(String pXml) { 
		List<HashMap<String, String>> objectList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> object = null;
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			 
			XmlPullParser parser = factory.newPullParser();
			// A null pXml makes StringReader throw, and the catch turns that into an empty result.
			parser.setInput(new StringReader( pXml )); 
			 
			int eventType = parser.getEventType(); 
			 
			while (eventType != XmlPullParser.END_DOCUMENT) { 
				switch(eventType) { 
				case XmlPullParser.START_DOCUMENT : 
					break; 
				case XmlPullParser.END_DOCUMENT : 
					break; 
				case XmlPullParser.START_TAG :					
					 
					if("object".equals(parser.getName())) { 
						object = new HashMap<String, String>();
					} else if(!"objectList".equals(parser.getName())) {
						String objName = parser.getName();
						// Steps onto the element's text. For an empty element this lands on the
						// end tag, whose getText is null, and the loop's next call moves past it.
						eventType = parser.next();
						
						object.put(objName, parser.getText());
					}
					break; 
				case XmlPullParser.END_TAG :					
					if("object".equals(parser.getName()))
						objectList.add(object);
					
					break;
				} 
				eventType = parser.next(); 
			} 
			 
		} catch (Exception e) { 
			// An error stops the parse, and objects already closed are still returned. A child tag
			// outside any object also ends up here, because object is still null.
			Log.e(TAG, "getObjectList Exception : " + e.getMessage());
		} 
		
		return objectList;
	}
	
	public HashMap<String, String> getObject(String pXml) {
		HashMap<String, String> object = new HashMap<String, String>();
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();			
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader( pXml )); 
			
			int eventType = parser.getEventType(); 
			 
			while (eventType != XmlPullParser.END_DOCUMENT) { 
				switch(eventType) { 
				case XmlPullParser.START_TAG :					
					 
					if(!"object".equals(parser.getName()) && !"objectList".equals(parser.getName())) {
						String objName = parser.getName();
						eventType = parser.next();
						
						// Duplicate names overwrite, so two objects that each have a name element
						// leave only the last value.
						object.put(objName, parser.getText());
					} 
					break; 
				} 
				eventType = parser.next(); 
			} 
		} catch (Exception e) {
			Log.e(TAG, "getObject Exception : " + e.getMessage());
		}
		
		return object;
	}

}
