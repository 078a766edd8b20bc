package com.selvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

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
		Constants.eventSave(app, "http://mobile-shop.example/m/event/view.do?no=7");
		Constants.DEVICE_ID = "dev-1";
		IntroEvent intro = Robolectric.setupActivity(IntroEvent.class);

		Intent next = Host.nextStartedActivity(intro);
		assertEquals(BandiView.class.getName(), next.getComponent().getClassName());
		assertEquals(Constants.LOADING_URL + "&url=http://mobile-shop.example/m/event/view.do?no=7&deviceId=dev-1",
				next.getStringExtra("url"));
		assertEquals("", app.getSharedPreferences("EVENT", Context.MODE_PRIVATE).getString("URL", ""));
		assertEquals("", Constants.EVENT_URL);
		assertTrue(intro.isFinishing());
	}

	@Test
	public void newerServerVersionAsksForUpdateAndOkOpensMarket() throws Exception {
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
	public void unreadableVersionShowsErrorAndOkFinishes() throws Exception {
		servers.stub.stop();
		IntroEvent intro = Robolectric.setupActivity(IntroEvent.class);

		AlertDialog dialog = Host.shownDialog();
		assertEquals("버전 정보 조회 중 오류가 발생했습니다. 다시 실행해주세요.", shadowOf(dialog).getMessage().toString());
		Host.press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(intro.isFinishing());
		assertNull(shadowOf(intro).getNextStartedActivity());
	}
}
