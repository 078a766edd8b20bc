/*
 * Tests the push flow. The first test covers registration: Loading starts the registration
 * service, the test runs GCMIntentService with that intent and waits for its two log lines, then
 * checks that the stub stored the device. A second launch then adds that id to LOADING_URL. The
 * other tests deliver a message through push and check both branches of onMessage: with BandiView
 * reported on top, the event loads in it; otherwise the URL is saved and a notification leads to
 * IntroEvent.
 */
package com.selvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static final String EVENT = Constants.DOMAIN + "/m/event/view.do?no=7";

	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host.Servers servers = new Host.Servers();

	/** The push service hands a message to the app's service. */
	private void push() {
		// The message and url extras are the two values onMessage reads, one for the notification
		// text and one for the page.
		Intent message = new Intent(app, GCMIntentService.class)
				.putExtra(Constants.EXTRA_MESSAGE, "이벤트가 시작되었습니다").putExtra("url", EVENT);
		Robolectric.buildService(GCMIntentService.class, message).create().startCommand(0, 1);
	}

	@Test
	public void firstLaunchRegistersAndTheNextLaunchSendsTheDeviceId() throws Exception {
		Loading first = Robolectric.setupActivity(Loading.class);
		// Registration is asynchronous, so the started service is awaited rather than read at
		// once.
		Host.await(() -> shadowOf(app).peekNextStartedService() != null);
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(app.getPackageName() + ".GCMIntentService", registration.getComponent().getClassName());
		// Running the service with the registration intent drives onRegistered, which logs twice:
		// first the id, then the stub's reply.
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
		Host.await(() -> ShadowLog.getLogsForTag("GCMIntentService").size() == 2);
		// The first launch's BandiView start is drained so it does not mix with the second
		// launch's.
		Host.nextStartedActivity(first);

		String id = Constants.DEVICE_ID;
		assertFalse(id.isEmpty());
		// devices is filled on the stub's thread, so it is read under its own lock.
		synchronized (servers.stub.devices) {
			assertEquals(Map.of("deviceId", id, "receive", "Y", "deviceType", "303"), servers.stub.devices.get(id));
		}
		assertEquals("device regist : registered 1 device(s): " + id, ShadowLog.getLogsForTag("GCMIntentService").get(1).msg);

		// With the static cleared, the second launch still appends the same id, so the id is
		// obtained again rather than read from DEVICE_ID.
		Constants.DEVICE_ID = "";
		Loading next = Robolectric.setupActivity(Loading.class);
		assertEquals(Constants.LOADING_URL + "&deviceId=" + id, Host.nextStartedActivity(next).getStringExtra("url"));
	}

	@Test
	public void pushWithTheShopOnTopLoadsTheEvent() throws Exception {
		ActivityController<BandiView> shop = Robolectric.buildActivity(BandiView.class,
				new Intent().putExtra("url", Constants.LOADING_URL)).setup();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, BandiView.class);
		// A task with BandiView on top is faked so the push takes the direct-load branch.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));

		push();
		Host.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		// newIntent hands the started intent to the existing shop, as SINGLE_TOP delivery would.
		shop.newIntent(shadowOf(app).getNextStartedActivity());
		assertEquals(EVENT, shadowOf(shop.get().mainView).getLastLoadedUrl());
	}

	@Test
	public void pushWithTheShopAwaySavesTheEventAndItsNotificationOpensIt() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		push();
		// No task is faked here, so BandiView does not count as on top and the notification branch
		// runs.
		Host.await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("이벤트가 시작되었습니다", shadowOf(notification).getContentText());
		assertEquals(EVENT, app.getSharedPreferences("EVENT", Context.MODE_PRIVATE).getString("URL", ""));

		// The pending intent's saved intent targets IntroEvent. Running that activity reads the
		// saved URL and passes it to BandiView inside the url parameter.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(IntroEvent.class.getName(), open.getComponent().getClassName());
		IntroEvent intro = Robolectric.buildActivity(IntroEvent.class, open).setup().get();
		assertEquals(EVENT, Uri.parse(Host.nextStartedActivity(intro).getStringExtra("url")).getQueryParameter("url"));
	}
}
