/*
 * Tests the launch screen Loading. With the stub reachable, it fetches the version list into
 * Constants.appVerList and starts BandiView on LOADING_URL with no deviceId, since Servers cleared
 * it. With no active network, it shows a dialog whose OK finishes before any version list is
 * stored.
 */
package com.selvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

	@Rule
	public final Host.Servers servers = new Host.Servers();

	@Test
	public void launchOpensShopOnceVersionListCame() throws Exception {
		Loading loading = Robolectric.setupActivity(Loading.class);

		Intent next = Host.nextStartedActivity(loading);
		assertEquals(BandiView.class.getName(), next.getComponent().getClassName());
		assertEquals(Constants.LOADING_URL, next.getStringExtra("url"));
		// The stub's default version is 1.2, equal to the app's, so no update is asked for and the
		// launch goes ahead.
		assertEquals("1.2", Constants.appVerList.get(0).get("aversion"));
		assertTrue(loading.isFinishing());

		// versions compare part by part: a third part or a two-digit one is newer than app_ver 1.2
		for (String newer : new String[] {"1.2.1", "1.10"}) {
			HashMap<String, String> ver = new HashMap<>();
			ver.put("aversion", newer);
			Constants.appVerList = Collections.singletonList(ver);
			assertFalse(newer, loading.checkAppVer());
		}
	}

	@Test
	public void noNetworkShowsDialogAndOkFinishes() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the app sees no connection, and the version list then stays
		// null.
		shadowOf(cm).setActiveNetworkInfo(null);
		Loading loading = Robolectric.setupActivity(Loading.class);

		AlertDialog dialog = Host.shownDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("현재 사용가능한 네트웍이 없습니다."));
		Host.press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(loading.isFinishing());
		assertEquals(null, Constants.appVerList);
	}
}
