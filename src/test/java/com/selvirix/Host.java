/*
 * Holds helpers shared by the Robolectric suites. The app does some work on its own threads while
 * the main looper runs only when idled. await therefore alternates idling the main looper with 50
 * ms sleeps until a condition holds, and gives up after 200 rounds, about 10 s. shownDialog and
 * nextStartedActivity are built on it.
 */
package com.selvirix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.StubServer;

/**
 * The host's part under Robolectric: runs the main looper while the app's own threads work.
 */
final class Host {

	/** Runs the stub server around each test, with the app's shared state as at a fresh start. */
	static final class Servers extends ExternalResource {
		StubServer stub;

		@Override
		protected void before() throws IOException {
			stub = new StubServer();
			// These statics live across tests in one JVM, so a value set by one test would
			// otherwise carry into the next.
			Constants.DEVICE_ID = "";
			Constants.appVerList = null;
		}

		@Override
		protected void after() {
			stub.stop();
		}
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	static AlertDialog shownDialog() throws InterruptedException {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a dialog button as a user would, and lets its click run. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextStartedActivity(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent, so the lambda keeps it in a one-element
		// array instead of fetching it a second time.
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
