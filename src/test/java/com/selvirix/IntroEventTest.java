/*
 * Tests IntroEvent, the screen a push notification opens, against the stub server. With a saved
 * event URL and a device id, it must start BandiView on LOADING_URL with the event URL
 * percent-encoded as a url parameter and the device id appended. It must then clear the saved
 * event in both the preferences and Constants.EVENT_URL. The stub's version document decides
 * whether an update dialog appears, and a stopped stub produces the version-error dialog.
 */
package com.selvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroEventTest {

	@Rule
	public final Host.Servers servers = new Host.Servers();

	@Test
	public void opensShopWithSavedEventThenDeviceIdAndClearsTheEvent() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Constants.eventSave(app, "http://mobile-shop.example/m/event/view.do?no=7&type=a");
		Constants.DEVICE_ID = "dev-1";
		IntroEvent intro = Robolectric.setupActivity(IntroEvent.class);

		Intent next = Host.nextStartedActivity(intro);
		assertEquals(BandiView.class.getName(), next.getComponent().getClassName());
		String url = next.getStringExtra("url");
		// Encoding keeps the event's own ? = and & inside one parameter; for example, ?no=7&type=a
		// becomes %3Fno%3D7%26type%3Da. The next line decodes it back.
		assertEquals(Constants.LOADING_URL + "&url=http%3A%2F%2Fmobile-shop.example%2Fm%2Fevent%2Fview.do%3Fno%3D7%26type%3Da&deviceId=dev-1", url);
		assertEquals("http://mobile-shop.example/m/event/view.do?no=7&type=a", Uri.parse(url).getQueryParameter("url"));
		assertEquals("", app.getSharedPreferences("EVENT", Context.MODE_PRIVATE).getString("URL", ""));
		assertEquals("", Constants.EVENT_URL);
		assertTrue(intro.isFinishing());
	}

	@Test
	public void newerServerVersionAsksForUpdateAndOkOpensMarket() throws Exception {
		// 1.3 is above the app's own version, which the stub's default 1.2 matches, so the update
		// prompt appears. OK opens the store page and finishes.
		servers.stub.versionXml = "<objectList><object><aversion>1.3</aversion></object></objectList>".getBytes();
		IntroEvent intro = Robolectric.setupActivity(IntroEvent.class);

		AlertDialog dialog = Host.shownDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("새로운 버전이 존재합니다."));
		Host.press(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(intro).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("http://market.android.com/details?id=com.selvirix", market.getDataString());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void versionsCompareByDottedParts() throws Exception {
		// 1.10 must count as newer than 1.2, because parts compare as numbers (10 > 2), not as
		// text.
		servers.stub.versionXml = "<objectList><object><aversion>1.10</aversion></object></objectList>".getBytes();
		IntroEvent intro = Robolectric.setupActivity(IntroEvent.class);
		assertTrue(shadowOf(Host.shownDialog()).getMessage().toString().startsWith("새로운 버전이 존재합니다."));

		HashMap<String, String> ver = new HashMap<>();
		ver.put("aversion", "1.2.1");
		// checkAppVer returns false when the listed version is newer; 1.2.1 beats 1.2 by its extra
		// part.
		Constants.appVerList = Collections.singletonList(ver);
		assertFalse(intro.checkAppVer());
	}

	@Test
	public void unreadableVersionShowsErrorAndOkFinishes() throws Exception {
		// Stopping the stub before launch makes the version fetch fail. OK then finishes without
		// starting anything.
		servers.stub.stop();
		IntroEvent intro = Robolectric.setupActivity(IntroEvent.class);

		AlertDialog dialog = Host.shownDialog();
		assertEquals("버전 정보 조회 중 오류가 발생했습니다. 다시 실행해주세요.", shadowOf(dialog).getMessage().toString());
		Host.press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(intro.isFinishing());
		assertNull(shadowOf(intro).getNextStartedActivity());
	}
}
