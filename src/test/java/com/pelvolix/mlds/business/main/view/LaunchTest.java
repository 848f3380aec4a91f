/*
 * Checks where StartActivity routes: the guide on a first open, login afterwards, login when the
 * index is hidden, main for an auto-login user, and share links that carry ids to login or
 * re-login. Each test starts the StubServer fresh, and launch() returns the activity the start
 * screen opened.
 */
package com.pelvolix.mlds.business.main.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelvolix.mlds.Driver;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import org.junit.*;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		Driver.server();
	}

	/**
	 * Waits because StartActivity may start its next screen after posted or background work, then
	 * builds that screen.
	 */
	private Activity launch() {
		Driver.open(StartActivity.class, new Intent(Intent.ACTION_MAIN));
		Driver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return Driver.next();
	}

	@Test
	public void firstOpenShowsTheGuideThenLaterOpensGoToLogin() {
		Activity guide = launch();
		assertTrue(guide instanceof GuideActivity);
		// Leaving the guide opens login and stores that the first open is over, so a second launch
		// skips the guide.
		guide.findViewById(R.id.guide_start).performClick();
		assertTrue(Driver.next() instanceof LoginActivity);
		assertTrue(launch() instanceof LoginActivity);
	}

	@Test
	public void hiddenIndexGoesToLoginAndAutoLoginToMain() {
		// Static flag, reset in finally so a failed assertion cannot leave it set for later code.
		ZXYApplication.isHideIndex = true;
		try {
			assertTrue(launch() instanceof LoginActivity);
		} finally {
			ZXYApplication.isHideIndex = false;
		}
		// Even when routing skips the guide, the launch clears the first-open flag.
		assertFalse(PreferencesDB.getInstance().getFirstOppen());
		// A stored user with auto-login on sends the next launch straight to MainActivity.
		Driver.returningUser();
		assertTrue(launch() instanceof MainActivity);
	}

	@Test
	public void shareLinkOpensLoginOrLogsInAgainAndDeepShareSetsFields() throws Exception {
		// tid, oid and cid in the query are the share type, object id and company id.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://elearning.example/mlds/share?tid=8&oid=t1&cid=C01"));
		try {
			ActivityController<StartActivity> start = Driver.open(StartActivity.class, link);
			LoginActivity login = (LoginActivity) Driver.next();
			// oid arrives as the login's id and tid as its type, giving "t1 8".
			assertEquals("t1 8", login.getId() + " " + login.getType());
			// Destroys the start screen, then waits real time to show that no delayed start fires
			// after it is gone.
			start.destroy();
			Thread.sleep(1200);
			Driver.idle();
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			Driver.returningUser();
			Driver.open(StartActivity.class, link);
			// With a stored user the same link logs in again; the server's name is merged while
			// the stored password is kept.
			Driver.waitFor(() -> DataSupport.findLast(UserBean.class).getName() != null);
			UserBean u = DataSupport.findLast(UserBean.class);
			assertEquals("Alice Chen alice123", u.getName() + " " + u.getPassword());
			// inapp_data holds JSON whose data field is itself a JSON string with tid 3, oid d1
			// and cid C02.
			Driver.open(StartActivity.class, new Intent(Intent.ACTION_MAIN).putExtra("inapp_data",
					"{\"data\":\"{\\\"tid\\\":\\\"3\\\",\\\"oid\\\":\\\"d1\\\",\\\"cid\\\":\\\"C02\\\"}\"}"));
			assertEquals("3 d1 C02", StartActivity.share_type + " " + StartActivity.share_id + " " + StartActivity.share_copid);
		} finally {
			// The share fields are static, so they are cleared for later tests whatever the
			// outcome.
			StartActivity.share_type = StartActivity.share_id = StartActivity.share_copid = "";
		}
	}
}
