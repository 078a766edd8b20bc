/*
 * Shows a shop web page in a WebView and wires a bottom bar of buttons to that page's navigation.
 * The page address comes from the "url" extra. Two clients handle the page: the chrome client
 * turns script alert/confirm calls into native dialogs and drives the progress bar, and the view
 * client sends non-web URLs to other apps. The field loadUrl is set at each page start and later
 * read by back handling and the barcode button. Page scripts reach the JavascriptInterface methods
 * through the "BandiAppBridge" object, and session cookies are removed whenever the user leaves
 * from the root page.
 */
package com.selvirix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.zxing.client.android.CaptureActivity;

import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;

@SuppressLint({"SetJavaScriptEnabled", "ShowToast"})
public class BandiView extends Activity implements View.OnClickListener {
	private static final String TAG = "BandiView"; 

	WebView mainView;
	ProgressBar pgBar;
	private BackPressCloseHandler backPressCloseHandler;
	// Address of the page most recently started, set in onPageStarted; it stays empty until the
	// first page starts, so every indexOf test on it yields -1 until then.
	String loadUrl = "";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bandiview);
        
        backPressCloseHandler = new BackPressCloseHandler(this);
        pgBar = (ProgressBar) findViewById(R.id.pageProgressBar);

        pgBar.setProgressDrawable(getResources().getDrawable(R.drawable.page_progressbar));
        pgBar.setProgress(0);
        
        //네비게이션 바 버튼 활성
        ImageButton btnHome = (ImageButton) findViewById(R.id.btn_home);
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_backward);
        ImageButton btnForw = (ImageButton) findViewById(R.id.btn_forward);
        ImageButton btnRefr = (ImageButton) findViewById(R.id.btn_refresh);
        ImageButton btnCart = (ImageButton) findViewById(R.id.btn_cart);
        ImageButton btnShop = (ImageButton) findViewById(R.id.btn_barcode);
        
        btnHome.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnForw.setOnClickListener(this);
        btnRefr.setOnClickListener(this);
        btnCart.setOnClickListener(this);
        btnShop.setOnClickListener(this);
        
        //웹뷰 생성
        mainView = (WebView) findViewById(R.id.bandi_view);
        //크롬 클라이언트 설정
        mainView.setWebChromeClient(new WebChromeClient() {
        	@Override
            public boolean onJsAlert(final WebView view, String url, String message, final JsResult result) {
        		new AlertDialog.Builder(BandiView.this)
				.setTitle(R.string.infoTxt)
				.setMessage(message)
				.setPositiveButton(R.string.okTxt, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				})
				.setCancelable(true)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				})
				.create().show();
	    		return true;
            }        	
	    	@Override
            public boolean onJsConfirm(final WebView view, String url, final String message, final JsResult result) {
        		
	    		new AlertDialog.Builder(BandiView.this)
				.setTitle(R.string.infoTxt)
				.setMessage(message)
				.setPositiveButton(R.string.okTxt, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				})
				.setNegativeButton(R.string.cancelTxt, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				})
				.create().show();
				
	    		return true;
            }
            @Override
			public void onProgressChanged(WebView view, int newProgress) {
            	super.onProgressChanged(view, newProgress);
				pgBar.setVisibility(View.VISIBLE);
				pgBar.setProgress(newProgress);
				if(newProgress >= 100){
					pgBar.setVisibility(View.GONE);
				}
			}
        });
        
        //웹뷰 클라이언트 설정
        mainView.setWebViewClient(new WebViewClient() {
        	@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		/** Intent Parsing */
        		if (url.startsWith("intent:") || url.startsWith("market:")) {
        			Intent intent;
        		    try {
        		        intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
        		        // Clearing the selector means the parsed intent is resolved only by its
        		        // own action, data and package fields.
        		        intent.setSelector(null);

        		    } catch (URISyntaxException e) {
        		        return false;
        		    }
        		    
        		    // When no installed app can handle the intent but it names a package, the
        		    // store search for that package opens instead; with no package the code falls
        		    // through to the generic ACTION_VIEW branch below.
        		    if (getPackageManager().resolveActivity(intent, 0) == null) {
            	        String packagename = intent.getPackage();
            	        if (packagename != null) {
            	            Uri uri = Uri.parse("market://search?q=pname:" + packagename);
            	            intent = new Intent(Intent.ACTION_VIEW, uri);
            	            startActivity(intent);
            	            return true;
            	        }
            	    } else {
            	    	intent.addCategory(Intent.CATEGORY_BROWSABLE);
            	        intent.setComponent(null);
            	        try {
            	            // startActivityIfNeeded returns false when this activity would itself
            	            // be the handler; in that case the code also falls through to the
            	            // branches below.
            	            if (startActivityIfNeeded(intent, -1)) {
            	                return true;
            	            }
            	        } catch (ActivityNotFoundException ex) {
            	            return false;
            	        }
            	    }
        		}
        		
        		if(url.startsWith("http:") || url.startsWith("https:")) {
        			view.loadUrl(url);
        			return true;
        			
        		}else{
        			// Other schemes such as tel: or mailto: go to whatever app handles them. If
        			// none does, the exception is swallowed, and only "ispmobile" links get an
        			// install notice; true is returned in every case, so the WebView never tries
        			// to render these URLs.
        			final Uri uri2nd = Uri.parse(url);
            		Intent intent2nd = new Intent(Intent.ACTION_VIEW, uri2nd);
            		
            		try{
            			startActivity(intent2nd);
            			return true;
            			
        				//등록된 앱 없을떄
            		}catch(Exception e){
            			if(url.startsWith("ispmobile")) {
    	        			new AlertDialog.Builder(BandiView.this)
    						.setTitle(R.string.infoTxt)
    						.setMessage("ISP 플러그인을 먼저 설치하세요")
    						.setPositiveButton(R.string.okTxt, null)
    						.show();
    				
    	        	    	}
            		}
            		
        			return true;
        		}
			}
        	
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		mainView.setVisibility(View.VISIBLE);
				setPrevAndNextBtn();
				
				CookieSyncManager.getInstance().sync();
        	}
        	
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        		loadUrl = url;
        		// Zoom is turned on only for pages whose address contains "dtlImage" or
        		// "preview.do" after the first character. It is switched off again for other pages
        		// because the setting persists on the shared WebSettings between loads.
        		if(loadUrl.indexOf("dtlImage") > 0 || loadUrl.indexOf("preview.do") > 0){
        			view.getSettings().setBuiltInZoomControls(true);
        		}else{
        			view.getSettings().setBuiltInZoomControls(false);
        		}
        		
        		setPrevAndNextBtn();
        		CookieSyncManager.getInstance().sync();
			}
        });
        // The sync manager must be created before any getInstance call, including those in the
        // view client callbacks that fire once the load starts below.
        CookieSyncManager.createInstance(BandiView.this);
        CookieSyncManager.getInstance().sync();
        
        //웹뷰 설정
        WebSettings set = mainView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setDomStorageEnabled (true);
        
        //기본적으로 줌 컨트롤러 설정
        set.setBuiltInZoomControls(false);
        set.setUseWideViewPort(true);
        // Used only for pages that do not declare their own character set.
        set.setDefaultTextEncodingName("EUC-KR");
        set.setRenderPriority(WebSettings.RenderPriority.HIGH);
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        // 세로 스크롤바 오버레이 표시
        mainView.setVerticalScrollbarOverlay(true); 
        
        // foucs on webview
        mainView.requestFocusFromTouch();
        // Page scripts see this activity as window.BandiAppBridge and can call its methods marked
        // @JavascriptInterface.
        mainView.addJavascriptInterface(this, "BandiAppBridge");
		
		// intent로 받은 url 로딩하는 부분
        Intent intent = getIntent();
        // Expects the starting address in the "url" extra.
        String getUrl = intent.getStringExtra("url");
        
        mainView.loadUrl(getUrl);
        
    }
	
	// Swaps each arrow between its normal icon and its "_d" icon to match the history. The buttons
	// stay clickable either way, so their handlers check the history again. It runs on both page
	// start and page finish because history changes as loads progress.
	public void setPrevAndNextBtn(){
		//브라우저 앞,뒤로 가기
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_backward);
        if(mainView.canGoBack()) {
        	btnBack.setImageDrawable(getResources().getDrawable(R.drawable.tab_prev));
        }else{
        	btnBack.setImageDrawable(getResources().getDrawable(R.drawable.tab_prev_d));
        }
        
        ImageButton btnForw = (ImageButton) findViewById(R.id.btn_forward);
        if(mainView.canGoForward()) {
        	btnForw.setImageDrawable(getResources().getDrawable(R.drawable.tab_next));
        }else{
        	btnForw.setImageDrawable(getResources().getDrawable(R.drawable.tab_next_d));
        }
	}
	
	// On the order-success and login-result pages the back button skips an extra history entry
	// where possible. For example, with history [main, cart, order, success] the current index is
	// 3, so goBackOrForward(-2) lands on cart rather than the order page. With no history at all
	// it asks for confirmation, then removes session cookies and closes.
	public void btnBackEvent(){
		if (mainView.canGoBack()) {
			if(loadUrl.indexOf(Constants.ORDER_SUCCESS) < 0 && loadUrl.indexOf("/m/member/mobileResult.do") < 0){
				mainView.goBack();
				
			}else{
				mainView.goBackOrForward(mainView.copyBackForwardList().getCurrentIndex() >= 2 ? -2 : -1);
			}
			
		}else{
			new AlertDialog.Builder(BandiView.this)
			.setTitle(R.string.infoTxt)
			.setMessage(R.string.finishTxt)
			.setPositiveButton(R.string.okTxt, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(BandiView.this);
                    CookieManager cookieManager = CookieManager.getInstance();
        	        cookieManager.setAcceptCookie(true);
                    cookieManager.removeSessionCookie();
                    cookieSyncManager.sync();
                    
                    finish();
				}
			})
			.setNegativeButton(R.string.cancelTxt, null)
			.show();
			
		}
	}
	
	//클릭이벤트~!
    @Override
    public void onClick(View v) {
    	// Home and cart load fixed addresses from Constants. The barcode button hands the current
    	// page address to the scanner as its return address; the scanner replaces this screen
    	// because goBarcodeAllSearch calls finish().
    	switch (v.getId()) {
		case R.id.btn_home: //home 버튼..하단 이동
			mainView.loadUrl(Constants.DOMAIN);
			break;
		case R.id.btn_backward: //back 버튼..하단 이동
			btnBackEvent();
			break;
		case R.id.btn_forward: //forward 버튼..하단 이동
			if(mainView.canGoForward()){
				mainView.goForward();
			}
			break;
		case R.id.btn_refresh: //refresh 버튼..하단 이동
			mainView.reload();
			break;
		case R.id.btn_cart: // 장바구니 버튼..하단 이동
			mainView.loadUrl(Constants.SHOPCART);
			break;
		case R.id.btn_barcode: // 바코드 버튼 하단 이동
			goBarcodeAllSearch(loadUrl);
			break;
		default:
			break;
		}
    }
	
	@Override
    public void onBackPressed() {
    	// 주문 완료, 로그인 결과, 메인 페이지에서는 뒤로 가지 않고 종료 처리
    	if(loadUrl.indexOf(Constants.ORDER_SUCCESS) < 0 && 
    			loadUrl.indexOf("/m/member/mobileResult.do") < 0 && 
    				loadUrl.indexOf("/m/main.do") < 0){

        	if(mainView.canGoBack()) {
        		mainView.goBack();
        	}else{
        		CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(BandiView.this);
        		CookieManager cookieManager = CookieManager.getInstance();
        		cookieManager.setAcceptCookie(true);
        		cookieManager.removeSessionCookie();
        		cookieSyncManager.sync();
        		backPressCloseHandler.onBackPressed();
        	}
    	}else{
    		CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(BandiView.this);
    		CookieManager cookieManager = CookieManager.getInstance();
    		cookieManager.setAcceptCookie(true);
    		cookieManager.removeSessionCookie();
    		cookieSyncManager.sync();
    		backPressCloseHandler.onBackPressed();
    	}
    		
	}
	
	//실행 중인 최상위 액티비티가 BandiView인지 확인
	public boolean isBandiClass(Context con){
		ActivityManager activityManager  = (ActivityManager)con.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
		Iterator<ActivityManager.RunningTaskInfo> iterator = info.iterator();
		while(iterator.hasNext()){
			ActivityManager.RunningTaskInfo runningTaskInfo = iterator.next();
			if(runningTaskInfo.topActivity.getClassName().equals("com.selvirix.BandiView")){
				return true;
			}
		}
		return false;
	}
	
	// Bridge methods are called by the WebView on a thread other than the UI thread. These methods
	// only start activities or send broadcasts and never touch views. The "used" search type is
	// added only when "usedProdSearch" appears after the first character of returnUrl.
	@JavascriptInterface
	public void goBarcodeSearch(String returnUrl) {
		Intent bcSearch = new Intent(BandiView.this, CaptureActivity.class);
		if(returnUrl.indexOf("usedProdSearch") > 0) bcSearch.putExtra("searchType", "used");
		bcSearch.putExtra("returnUrl", returnUrl);
		startActivity(bcSearch);
		finish();
    }
	
	@JavascriptInterface
	public void goBarcodeAllSearch(String returnUrl) {
		Intent bcSearch = new Intent(BandiView.this, CaptureActivity.class);
		bcSearch.putExtra("returnUrl", returnUrl);
		startActivity(bcSearch);
		finish();
    }
	
	@JavascriptInterface
	public void loadOutsideBrowser(String targetUrl) {
		final Uri uri2nd = Uri.parse(targetUrl);
		Intent intent2nd = new Intent(Intent.ACTION_VIEW, uri2nd);
		startActivity(intent2nd);
	}
	
	@JavascriptInterface
	public void setBadgeCount(int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count_package_name", getComponentName().getPackageName());
        intent.putExtra("badge_count_class_name", "com.selvirix.Loading");
        intent.putExtra("badge_count", count);
        sendBroadcast(intent);
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the background cookie sync while the activity is not visible; onResume restarts
		// it, so the two calls stay paired.
		CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CookieSyncManager.getInstance().startSync();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String ordId = intent.getStringExtra("ordId");
		if(ordId != null){
			mainView.loadUrl(Constants.ORDER_SUCCESS+"?ordId="+ordId);
		}
		
		String event_url = intent.getStringExtra("url");
		
		if(event_url != null){
			mainView.loadUrl(event_url); 
		}
	}
	
}
