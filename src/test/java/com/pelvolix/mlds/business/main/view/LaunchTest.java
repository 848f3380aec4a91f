package com.pelvolix.mlds.business.main.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelvolix.mlds.Driver;
import com.pelvolix.mlds.business.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		Driver.server();
	}

	private Activity launch() {
		Driver.open(StartActivity.class, new Intent(Intent.ACTION_MAIN));
		Driver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return Driver.next();
	}

	@Test
	public void firstOpenShowsTheGuideThenLaterOpensGoToLogin() {
		Activity guide = launch();
		assertTrue(guide instanceof GuideActivity);
		guide.findViewById(R.id.guide_start).performClick();
		assertTrue(Driver.next() instanceof LoginActivity);
		assertTrue(launch() instanceof LoginActivity);
	}
}
