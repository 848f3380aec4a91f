package com.pelvolix.mlds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelvolix.mlds.business.main.view.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start command's host: brings up the stand-in server, launches the launcher activity and follows the app's own route. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Driver.server();
		Activity screen = Driver.open(StartActivity.class, new Intent(Intent.ACTION_MAIN)).get();
		Driver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		for (Activity next; (next = Driver.next()) != null;)
			screen = next;
		System.out.println("Screen reached: " + screen.getClass().getSimpleName());
		System.out.println("It shows: " + Driver.texts(screen.getWindow().getDecorView()));
	}
}
