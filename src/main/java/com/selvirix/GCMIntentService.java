/*
 * Handles push callbacks. onRegistered stores the registration id in Constants.DEVICE_ID, starts a
 * GCM3rdPartyRequest thread that sends it with DEVICE_REGIST, waits for that thread and logs its
 * result. onMessage either loads the message's url in the running BandiView or saves the url for
 * IntroEvent and posts a notification that opens IntroEvent.
 */
package com.selvirix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * 푸시 서비스: 등록된 기기 ID를 쇼핑몰 서버에 알리고, 받은 이벤트를 BandiView나 알림으로 띄운다.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.d(TAG, "onRegistered : " + registrationId);
		// This shared static is set before the request runs and stays set even if the request
		// fails.
		Constants.DEVICE_ID = registrationId;

		GCM3rdPartyRequest request = new GCM3rdPartyRequest();
		request.Setting(Constants.DEVICE_REGIST, registrationId);
		request.start();
		try {
			// join makes the log line below read a finished result. An interrupt only prints the
			// stack trace, and the result is logged anyway.
			request.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "device regist : " + request.getResult());
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra(Constants.EXTRA_MESSAGE);
		String eventUrl = intent.getStringExtra("url");

		// BandiView가 떠 있으면 바로 이벤트 페이지를 연다
		if (new BandiView().isBandiClass(context)) {
			// CLEAR_TOP with SINGLE_TOP lets an existing BandiView receive the url as a new intent
			// instead of stacking a second copy. NEW_TASK is needed because a service context is
			// starting it.
			Intent bandi = new Intent(context, BandiView.class);
			bandi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			bandi.putExtra("url", eventUrl);
			context.startActivity(bandi);
		} else {
			// The url is saved so IntroEvent can read it when the notification is tapped; the
			// notification intent itself carries no url.
			Constants.eventSave(context, eventUrl);

			Intent intro = new Intent(context, IntroEvent.class);
			intro.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The notification id is fixed at 0, so a newer event replaces the notification
			// already shown.
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.icon)
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText(message)
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(context, 0, intro, 0))
					.build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
		}
	}
}
