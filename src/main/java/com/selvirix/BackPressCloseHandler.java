/*
 * Keeps one armed time per handler, read from the monotonic elapsed-realtime clock, so each
 * activity needs its own instance.
 */
package com.selvirix;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * The first back press shows a toast; a second one within 2 seconds finishes the activity.
 */
public class BackPressCloseHandler {

	private long backKeyPressedTime = 0;
	private Toast toast;
	private Activity activity;

	public BackPressCloseHandler(Activity context) {
		this.activity = context;
	}

	public void onBackPressed() {
		long now = SystemClock.elapsedRealtime();
		// Zero means never armed. A press exactly 2000 ms after arming still counts as the second
		// press, because only a later one re-arms.
		if (backKeyPressedTime == 0 || now > backKeyPressedTime + 2000) {
			backKeyPressedTime = now;
			toast = Toast.makeText(activity, "'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		toast.cancel();
		activity.finish();
	}
}
