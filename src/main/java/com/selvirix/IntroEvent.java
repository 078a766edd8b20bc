/*
 * Shows a loading screen, registers the device for GCM and, if the network and app version checks
 * pass, opens BandiView with a start URL. onCreate starts a GCM thread and a main thread that
 * waits for it, pauses, checks connectivity and hands the handler to BandiServiceImpl. On message
 * 0 the handler runs checkAppVer and builds the URL from static Constants fields and a stored
 * event URL.
 */
package com.selvirix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selvirix.service.BandiService;
import com.selvirix.service.BandiServiceImpl;
import com.google.android.gcm.GCMRegistrar;

import java.util.HashMap;
import java.util.List;

public class IntroEvent extends Activity {
	
	private static final String TAG = IntroEvent.class.getSimpleName();
	private Context mContext;
	private Thread mainThread;
	private Thread gcmThread;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loading);
		
		mContext = this;
		
		// GCMRegistrar's checks throw when the device or manifest cannot support GCM, so
		// registration runs only after both pass.
		gcmThread = new Thread(new Runnable() {
			public void run() {
				Context context = mContext;
				GCMRegistrar.checkDevice(context);
				GCMRegistrar.checkManifest(context);
				final String regId = GCMRegistrar.getRegistrationId(context);
				// Empty means nothing is stored. register only starts the request, so DEVICE_ID is
				// not set here, and the handler leaves deviceId out while it stays empty.
				if (regId.equals("")) {
					GCMRegistrar.register(context,
							Constants.SENDER_ID);
				} else {
					Log.d(TAG, "Already registered : " + regId);
					Constants.DEVICE_ID = regId;
				}
			
				Log.d(TAG, Constants.DEVICE_ID);	
		
			}
		});
		
		
		 mainThread = new Thread(new Runnable(){
				
				public void run() {
					try {
						// Waiting first means a stored registration id is already in DEVICE_ID
						// before the URL is built. The sleep then keeps the loading layout up for
						// 1.5 seconds.
						gcmThread.join();
						Thread.sleep(1500);
						if (checkNetwork(mContext)) {
							BandiService bservice = new BandiServiceImpl();
							bservice.asyncServerObjects(handler);
						} else {
							// This runs on a background thread, so the dialog is shown through the
							// UI thread, and OK closes the activity.
							runOnUiThread(new Runnable() {
								public void run() {
									new AlertDialog.Builder(mContext)
									.setTitle("알립니다")
									.setMessage("현재 사용가능한 네트웍이 없습니다. \n네트웍 설정을 확인하시고 다시 시작해 주세요.")
									.setPositiveButton("확인", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											finish();
										}
									})
									.show();
								}
							});
						}
					} catch (Exception e) {
						// Failures here are only printed, and no dialog or navigation follows.
						e.printStackTrace();
					}
				};
			});
		
		// gcmThread starts first because join on an unstarted thread returns at once, which would
		// let mainThread skip the wait.
		gcmThread.start();
		mainThread.start();

    }     
    
	/**
	 * Built during construction on the main thread, so this Handler uses the main Looper and
	 * handleMessage runs on the UI thread. Only what 0 is handled.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 0:	
					Log.d(TAG, "Bandi Intent start.");
					// On false, checkAppVer has already shown a dialog, and BandiView is not
					// opened.
					if(checkAppVer()){
						
						Intent intent = new Intent(IntroEvent.this, BandiView.class);
							
						String url = Constants.LOADING_URL;
						
						SharedPreferences pref = IntroEvent.this.getSharedPreferences("EVENT", Context.MODE_PRIVATE);
						Constants.EVENT_URL = pref.getString("URL", "");
						
						// The stored event URL goes in encoded, before deviceId, for example
						// partner=303&url=<encoded event>&deviceId=<id>. eventClear runs only when an
						// event URL was appended.
						if(!"".equals(Constants.EVENT_URL)) {
							url += "&url=" + Uri.encode(Constants.EVENT_URL);
							Constants.eventClear(mContext);
						}
					
						if(!"".equals(Constants.DEVICE_ID)) {
							url += "&deviceId=" + Constants.DEVICE_ID;
						}
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			    		intent.putExtra("url", url);
			    		startActivity(intent);
			    		finish();
			    	    
					}
				break;
			}
		}
	};
	
	/**
	 * 네트워크 체크
	 */
	private boolean checkNetwork(Context c) {
		Log.d(TAG, "checkNetwork start");
		
	    ConnectivityManager mainConnectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (mainConnectivityManager.getActiveNetworkInfo() == null
	            || !mainConnectivityManager.getActiveNetworkInfo().isAvailable())
	    {
	    	Log.d(TAG, "network is not availabled");
	        return false;
	    }
	    else
	    {
	        return true;
	    }
	}
	
	/**
	 * 앱 버전 체크
	 */
	public boolean checkAppVer() {
		List<HashMap<String, String>> list = Constants.appVerList;	
	
		String sVer = "";
		// Only the last entry's aversion survives the loop. An empty list leaves sVer empty and
		// leads to the error dialog below.
		for(int i=0; i<list.size();i++) {
			HashMap<String, String> verMap = list.get(i);

			sVer = verMap.get("aversion");
		}
		
		if(!"".equals(sVer)) {
			
			// Versions are compared part by part as numbers, a missing part counting as 0. For example,
			// app_ver "1.2" against server "1.10" or "1.2.1" shows the update prompt. Equal or lower
			// server versions return true.
			if(Constants.compareVersion(getString(R.string.app_ver), sVer) < 0) {
				Log.d(TAG, "app version is not matched");
				
				new AlertDialog.Builder(this)
				.setTitle("알립니다")
				.setMessage("새로운 버전이 존재합니다. \n업데이트 후 다시 시작해 주세요.")	
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog, int whichButton) {
            				Intent intent = new Intent(Intent.ACTION_VIEW);
            				Uri uri = Uri.parse("http://market.android.com/details?id=com.selvirix");
            				intent.setData(uri);
            				startActivity(intent);
            				finish();
            			}
            	})
				.show();
								
				return false;
			} else {
				return true;
			}
		} else {
			Log.d(TAG, "app can not get version info");
			new AlertDialog.Builder(this)
			.setTitle("알립니다")
			.setMessage("버전 정보 조회 중 오류가 발생했습니다. 다시 실행해주세요.")
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int whichButton) {
        				finish();
        			}
        	})
			.show();	
			
			return false;
		}
	}
	
	/**
	 * These lifecycle overrides only defer to Activity, so a new intent does not rerun the loading
	 * threads.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}	
}
