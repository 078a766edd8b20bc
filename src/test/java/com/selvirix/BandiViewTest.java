/*
 * Tests BandiView under Robolectric through its WebView shadow. Each test builds the activity with
 * a url extra and then calls the web and chrome clients directly to simulate page events. It
 * checks what was loaded, which bottom-bar art is shown, which activities were started and which
 * dialogs appeared. Helpers fire onPageStarted, click views by id, read a button's drawable
 * resource and answer page dialogs through Host.press. History is faked with pushEntryToHistory,
 * so navigation counts come from the shadow, not from real page loads.
 */
package com.selvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.google.zxing.client.android.CaptureActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BandiViewTest {

	private static final String PAGE = Constants.DOMAIN + "/m/product/list.do";

	private ActivityController<BandiView> controller;
	private BandiView view;
	private ShadowWebView web;

	@Before
	public void setUp() {
		// setup runs create, start and resume, so the url extra is already loaded when each test
		// begins.
		controller = Robolectric.buildActivity(BandiView.class, new Intent().putExtra("url", PAGE)).setup();
		view = controller.get();
		web = shadowOf(view.mainView);
	}

	private void pageStarted(String url) {
		// Only the client callback runs and nothing is loaded, so BandiView sees a new current URL
		// while getLastLoadedUrl stays the same.
		web.getWebViewClient().onPageStarted(view.mainView, url, null);
	}

	private void click(int id) {
		view.findViewById(id).performClick();
	}

	private int artOf(int id) {
		// Compares drawable resource ids, which is how a test tells an enabled arrow from its _d
		// greyed art.
		return shadowOf(((ImageButton) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void loadsTheGivenUrlAndShowsProgressUntilDone() {
		assertEquals(PAGE, web.getLastLoadedUrl());
		// A value of 40 leaves the bar showing with that progress; 100 hides it.
		web.getWebChromeClient().onProgressChanged(view.mainView, 40);
		assertEquals(View.VISIBLE, view.pgBar.getVisibility());
		assertEquals(40, view.pgBar.getProgress());
		web.getWebChromeClient().onProgressChanged(view.mainView, 100);
		assertEquals(View.GONE, view.pgBar.getVisibility());
	}

	/** Answers a page dialog: a button, or 0 to cancel it; true when the page got OK. */
	private boolean answer(boolean confirm, int which) {
		List<Boolean> confirmed = new ArrayList<>();
		JsResult result = new JsResult(r -> confirmed.add(r.getResult()));
		if (confirm) {
			web.getWebChromeClient().onJsConfirm(view.mainView, PAGE, "삭제할까요?", result);
		} else {
			web.getWebChromeClient().onJsAlert(view.mainView, PAGE, "주문되었습니다", result);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (which == 0) {
			dialog.cancel();
			// cancel posts its listener, so the main looper is idled before the result is read.
			// Host.press idles by itself.
			shadowOf(Looper.getMainLooper()).idle();
		} else {
			Host.press(dialog, which);
		}
		// Ties the two outcomes together: the receiver recorded a result exactly when the shadow
		// saw no cancel.
		assertEquals(confirmed.isEmpty(), shadowOf(result).wasCancelled());
		return !confirmed.isEmpty();
	}

	@Test
	public void pageAlertAndConfirmBecomeDialogs() {
		// An alert has only OK, so it is tried with OK and with dismissal. A confirm is tried with
		// OK, Cancel and dismissal, and only OK reports true.
		assertTrue(answer(false, DialogInterface.BUTTON_POSITIVE));
		assertFalse(answer(false, 0));
		assertTrue(answer(true, DialogInterface.BUTTON_POSITIVE));
		assertFalse(answer(true, DialogInterface.BUTTON_NEGATIVE));
		assertFalse(answer(true, 0));
	}

	@Test
	public void zoomOnlyOnImagePages() {
		// Both dtlImage and book preview pages turn built-in zoom on, and starting an ordinary
		// list page turns it off again.
		pageStarted(Constants.DOMAIN + "/m/product/dtlImage.do?no=1");
		assertTrue(view.mainView.getSettings().getBuiltInZoomControls());
		pageStarted(Constants.DOMAIN + "/m/book/preview.do?no=1");
		assertTrue(view.mainView.getSettings().getBuiltInZoomControls());
		pageStarted(PAGE);
		assertFalse(view.mainView.getSettings().getBuiltInZoomControls());
	}

	@Test
	public void arrowsShowHistory() {
		// Two entries put the shadow on the cart with one page behind and none ahead. After
		// onPageFinished the back arrow is active and forward is greyed.
		web.pushEntryToHistory(PAGE);
		web.pushEntryToHistory(Constants.SHOPCART);
		web.getWebViewClient().onPageFinished(view.mainView, Constants.SHOPCART);
		assertEquals(R.drawable.tab_prev, artOf(R.id.btn_backward));
		assertEquals(R.drawable.tab_next_d, artOf(R.id.btn_forward));

		// goBack moves the shadow's history index, and pageStarted then makes BandiView redraw
		// both arrows the other way round.
		view.mainView.goBack();
		pageStarted(PAGE);
		assertEquals(R.drawable.tab_prev_d, artOf(R.id.btn_backward));
		assertEquals(R.drawable.tab_next, artOf(R.id.btn_forward));
	}

	@Test
	public void bottomBarButtons() {
		// Home loads the bare DOMAIN and cart loads SHOPCART.
		click(R.id.btn_home);
		assertEquals(Constants.DOMAIN, web.getLastLoadedUrl());
		click(R.id.btn_cart);
		assertEquals(Constants.SHOPCART, web.getLastLoadedUrl());
		click(R.id.btn_refresh);
		assertEquals(1, web.getReloadInvocations());
		// With no history, forward does nothing. After two pushed entries, back and then forward
		// each reach the WebView once.
		click(R.id.btn_forward);
		assertEquals(0, web.getGoForwardInvocations());
		web.pushEntryToHistory(PAGE);
		web.pushEntryToHistory(Constants.SHOPCART);
		click(R.id.btn_backward);
		assertEquals(1, web.getGoBackInvocations());
		click(R.id.btn_forward);
		assertEquals(1, web.getGoForwardInvocations());

		// The barcode button passes the current page as returnUrl with no searchType, then
		// finishes BandiView. CaptureActivity later reopens it.
		pageStarted(PAGE);
		click(R.id.btn_barcode);
		Intent scan = shadowOf(view).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals(PAGE, scan.getStringExtra("returnUrl"));
		assertNull(scan.getStringExtra("searchType"));
		assertTrue(view.isFinishing());
	}

	@Test
	public void backTakesTwoStepsFromOrderSuccessAndLoginResult() {
		web.pushEntryToHistory(PAGE);
		web.pushEntryToHistory(Constants.SHOPCART);
		web.pushEntryToHistory(Constants.ORDER_SUCCESS + "?ordId=1");
		pageStarted(Constants.ORDER_SUCCESS + "?ordId=1");
		// On an order-success page one click calls goBack twice, so the count reaches 2.
		click(R.id.btn_backward);
		assertEquals(2, web.getGoBackInvocations());
		web.pushEntryToHistory(Constants.SHOPCART);
		web.pushEntryToHistory(Constants.DOMAIN + "/m/member/mobileResult.do");
		pageStarted(Constants.DOMAIN + "/m/member/mobileResult.do");
		// A login result page also costs two goBack calls per click, bringing the total from 2 to
		// 4.
		click(R.id.btn_backward);
		assertEquals(4, web.getGoBackInvocations());
	}

	@Test
	public void backWithoutHistoryAsksToExit() {
		// A session cookie is planted so the exit path can be seen removing it.
		CookieManager.getInstance().setCookie(Constants.DOMAIN, "JSESSIONID=1");
		// With no history the back button asks before exiting. NEGATIVE keeps the activity;
		// POSITIVE clears the cookies for DOMAIN and finishes.
		click(R.id.btn_backward);
		Host.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(view.isFinishing());

		click(R.id.btn_backward);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("종료하시겠습니까?", shadowOf(dialog).getMessage().toString());
		Host.press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertNull(CookieManager.getInstance().getCookie(Constants.DOMAIN));
		assertTrue(view.isFinishing());
	}

	@Test
	public void linkRouting() {
		WebViewClient client = web.getWebViewClient();
		// An ordinary web URL is loaded in the same WebView and is still reported as handled.
		assertTrue(client.shouldOverrideUrlLoading(view.mainView, "https://pay.example/card"));
		assertEquals("https://pay.example/card", web.getLastLoadedUrl());

		// An intent: link whose package is not installed leads to a market search for that package
		// name.
		assertTrue(client.shouldOverrideUrlLoading(view.mainView, "intent://card#Intent;scheme=pay;package=com.pay.app;end"));
		assertEquals("market://search?q=pname:com.pay.app", shadowOf(view).getNextStartedActivity().getDataString());

		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.pay.app";
		app.activityInfo.name = "com.pay.app.Main";
		Intent card = new Intent(Intent.ACTION_VIEW, Uri.parse("pay://card")).setPackage("com.pay.app");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(card, app);
		// installed: handed to the app through startActivityIfNeeded, which Robolectric does not record
		assertTrue(client.shouldOverrideUrlLoading(view.mainView, "intent://card#Intent;scheme=pay;package=com.pay.app;end"));
		assertNull(shadowOf(view).getNextStartedActivity());

		// a selector naming one of this app's own screens is dropped: the link resolves to no app and is handed on as it is
		String inner = "intent:#Intent;action=com.pay.OPEN;SEL;component=com.selvirix/.IntroEvent;end";
		assertTrue(client.shouldOverrideUrlLoading(view.mainView, inner));
		assertEquals(inner, shadowOf(view).getNextStartedActivity().getDataString());

		// A tel: link is handed to another activity with its URI unchanged.
		assertTrue(client.shouldOverrideUrlLoading(view.mainView, "tel:0212345678"));
		assertEquals("tel:0212345678", shadowOf(view).getNextStartedActivity().getDataString());

		// checkActivities makes starting an unresolvable intent throw, which drives the
		// missing-plugin dialog for the ispmobile scheme.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(view.mainView, "ispmobile://TID=1"));
		assertEquals("ISP 플러그인을 먼저 설치하세요", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void hardwareBackGoesBackThenNeedsASecondPressWithinTwoSeconds() {
		// While history exists, a hardware back press goes back in the WebView.
		web.setCanGoBack(true);
		view.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());

		// On the main page, back no longer navigates and falls through to the two-press exit.
		// Idling 3 s lets the 2000 ms window lapse, so the next press re-arms with a second toast
		// and only the press after that finishes.
		pageStarted(Constants.DOMAIN + "/m/main.do");
		view.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		assertEquals("'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		view.onBackPressed();
		assertFalse(view.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		view.onBackPressed();
		assertTrue(view.isFinishing());
	}

	@Test
	public void pageBridge() throws Exception {
		// The object registered under BandiAppBridge is the activity itself, so its methods are
		// called directly here.
		BandiView bridge = (BandiView) web.getJavascriptInterface("BandiAppBridge");
		// from API 17 on, a page reaches only the bridge's methods marked for it
		assertTrue(view.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1);
		// The check uses reflection, so renaming a method or changing its parameter type makes
		// getMethod fail here.
		for (String name : new String[] {"goBarcodeSearch", "goBarcodeAllSearch", "loadOutsideBrowser"}) {
			assertTrue(name, BandiView.class.getMethod(name, String.class).isAnnotationPresent(JavascriptInterface.class));
		}
		assertTrue(BandiView.class.getMethod("setBadgeCount", int.class).isAnnotationPresent(JavascriptInterface.class));
		bridge.loadOutsideBrowser("http://www.example.com/");
		Intent browser = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.com/", browser.getDataString());

		// setBadgeCount sends a broadcast naming this package, the Loading class and the count.
		bridge.setBadgeCount(3);
		Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
		assertEquals("com.selvirix", badge.getStringExtra("badge_count_package_name"));
		assertEquals("com.selvirix.Loading", badge.getStringExtra("badge_count_class_name"));
		assertEquals(3, badge.getIntExtra("badge_count", 0));

		// A scan started from the bridge on the used-product page sets searchType to used and
		// keeps the exact URL it was given as returnUrl.
		bridge.goBarcodeSearch(Constants.USED_PRODUCT + "?q=1");
		Intent scan = shadowOf(view).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("used", scan.getStringExtra("searchType"));
		assertEquals(Constants.USED_PRODUCT + "?q=1", scan.getStringExtra("returnUrl"));
	}

	@Test
	public void paymentReturnLoadsOrderSuccessOnlyWithOrderId() {
		// IspResult turns the ORD_ID query parameter into ordId on ORDER_SUCCESS. The URL reaches
		// the running BandiView through newIntent.
		IspResult isp = Robolectric.buildActivity(IspResult.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("selvirix://ispresult?ORD_ID=2024001"))).setup().get();
		Intent back = shadowOf(isp).getNextStartedActivity();
		assertEquals(BandiView.class.getName(), back.getComponent().getClassName());
		controller.newIntent(back);
		assertEquals(Constants.ORDER_SUCCESS + "?ordId=2024001", web.getLastLoadedUrl());

		isp = Robolectric.buildActivity(IspResult.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("selvirix://ispresult"))).setup().get();
		// Without ORD_ID nothing new is loaded, so the last URL is still the earlier order page.
		controller.newIntent(shadowOf(isp).getNextStartedActivity());
		assertEquals(Constants.ORDER_SUCCESS + "?ordId=2024001", web.getLastLoadedUrl());
	}
}
