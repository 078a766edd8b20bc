package com.selvirix.service;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;

public interface BandiService {
	
	/**
	 * XML 파일을 파싱하여 HashMap 리스트를 반환한다
	 * @param url : 서버의 URL
	 * @return HashMap list
	 */
	public List<HashMap<String, String>> getServerObjectList(String url);
	
	public String getShortUrl(String url);
	
	/**
	 * Loads the version list off the calling thread, then sends empty message 0 to the handler.
	 */
	public void asyncServerObjects(Handler handler);
	
	/**
	 * 에러 메시지를 반환한다
	 * @return
	 */
	public String getErrorMessage();
}
