/*
 * Shows the loading layout and runs GCM registration on one thread. A second thread waits for it,
 * checks connectivity and then hands the handler to BandiServiceImpl. When the handler gets
 * message 0, it opens BandiView with Constants.LOADING_URL, adding the GCM device id when one is
 * known, and closes itself. Static Constants fields carry the id between threads.
 */
package com.selvirix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class Loading extends Activity {
	
	private static final String TAG = "Loading";
	private Context mContext;
	private Thread mainThread;
	private Thread gcmThread;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loading);
		
		mContext = this;
		
		// checkDevice and checkManifest throw if GCM cannot run, so register or the stored-id copy
		// is reached only after both pass.
		gcmThread = new Thread(new Runnable() {
			public void run() {
				Context context = mContext;
				GCMRegistrar.checkDevice(context);
				GCMRegistrar.checkManifest(context);
				final String regId = GCMRegistrar.getRegistrationId(context);
				// An empty id means no stored registration. register only starts it, so DEVICE_ID
				// is not assigned on this path.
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
						// Joining first puts a stored id into DEVICE_ID before the server request.
						// The 1.5 second sleep then holds the loading screen.
						gcmThread.join();
						Thread.sleep(1500);
						if (checkNetwork(mContext)) {
							BandiService bservice = new BandiServiceImpl();
							bservice.asyncServerObjects(handler);
						} else {
							// The dialog must be shown from the UI thread, since this code runs on
							// mainThread.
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
						// Errors are only printed, and nothing further happens.
						e.printStackTrace();
					}
				};
			});
		
		// Started before mainThread because join returns at once on a thread not yet started.
		gcmThread.start();
		mainThread.start();

    }     
    
	/**
	 * The field initializer runs on the main thread, so this Handler delivers to the UI thread.
	 * Only what 0 is handled.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 0:	
					Log.d(TAG, "Bandi Intent start.");
					Intent intent = new Intent(Loading.this, BandiView.class);
						
					String url = Constants.LOADING_URL;
					// For example, the result is LOADING_URL plus &deviceId=<id>. An empty id
					// leaves LOADING_URL unchanged.
					if(!"".equals(Constants.DEVICE_ID)) {
						url += "&deviceId=" + Constants.DEVICE_ID;
					}
					
		    		intent.putExtra("url", url);
		    		startActivity(intent);
		    		// finish drops Loading from the back stack, so Back from BandiView does not
		    		// return here.
		    		finish();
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
		// The loop keeps only the last entry's aversion. With no entries, sVer stays empty and the
		// error dialog is shown.
		for(int i=0; i<list.size();i++) {
			HashMap<String, String> verMap = list.get(i);

			sVer = verMap.get("aversion");
		}
		
		if(!"".equals(sVer)) {
			
			// Compared part by part as numbers: app_ver "1.2" against server "1.10" or "1.2.1" triggers the update prompt.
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
	 * Lifecycle overrides only call through to Activity.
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
