/*
 * Runs one launch end to end as a printed example rather than a check: it asserts nothing and
 * reports the version list Loading left in Constants and the URL that BandiView's mainView last
 * loaded.
 */
package com.selvirix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the host's part. Starts the stub server, launches the launcher activity Loading,
 * runs the main looper while its threads work, then opens the screen it starts.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Rule
	public final Host.Servers servers = new Host.Servers();

	@Test
	public void start() throws Exception {
		Loading loading = Robolectric.setupActivity(Loading.class);
		Intent next = Host.nextStartedActivity(loading);
		System.out.println("version list: " + Constants.appVerList);
		// The intent Loading started is passed to buildActivity so that BandiView receives its
		// extras; setup drives it through create, start and resume.
		BandiView shop = Robolectric.buildActivity(BandiView.class, next).setup().get();
		System.out.println(shop.getClass().getSimpleName() + " opened with "
				+ shadowOf(shop.mainView).getLastLoadedUrl());
	}
}
