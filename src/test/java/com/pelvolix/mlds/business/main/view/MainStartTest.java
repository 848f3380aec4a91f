package com.pelvolix.mlds.business.main.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvolix.mlds.Driver;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadCourseString;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import java.io.File;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

import server.StubServer;

/** MainController's start-up from the launcher: a returning user with auto-login on, or after a manual login. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
	private JSONObject config;

	@Before
	public void setUp() throws Exception {
		Driver.server();
		config = StubServer.data.getJSONObject("config");
		PreferencesDB.getInstance().setFirstOppen(false);
	}

	private static Activity launch() {
		Driver.open(StartActivity.class, new Intent(Intent.ACTION_MAIN));
		Driver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return Driver.next();
	}

	private static Activity autoLogin(String id, String org, String name, String psw) {
		UserBean u = new UserBean();
		u.setMy_id(id);
		u.setLogin_org(org);
		u.setLogin_name(name);
		u.setPassword(psw);
		u.save();
		PreferencesDB.getInstance().setIsAutoLogin(true);
		return launch();
	}

	private static String home(Activity a) {
		return Driver.texts(((MainActivity) a).getHomeFragment().getView());
	}

	/** The shown alert with this message, or null. */
	private static AlertDialog dialog(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (message.equals(shadowOf((AlertDialog) d).getMessage()))
				return (AlertDialog) d;
		return null;
	}

	@Test
	public void autoLoginLoadsConfigLogsInAndShowsHome() {
		config.put("alert_msg", "Closed Sunday");
		Activity a = autoLogin("1001", "Demo College", "alice", "alice123");
		Driver.waitFor(() -> home(a).contains("Topics | Training | More | Scan"));
		assertEquals("Alice Chen", DataSupport.findLast(UserBean.class).getName());
		assertEquals("Demo College", DataSupport.findLast(HistoryOrgBean.class).getName());
		assertEquals("http://elearning.example/files/app.apk", PreferencesDB.getInstance().getServerDurl());
		assertTrue(dialog("Closed Sunday").isShowing());
		assertNull(dialog("Fixes"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, a.findViewById(R.id.home_hint).getVisibility());
	}

	@Test
	public void refusedAutoLoginOnSiteOfTypeAShowsServerMessage() {
		config.put("type", "a");
		autoLogin("1002", "Open Academy", "bob", "old");
		Driver.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertEquals("http://elearning.example/mlds/", PreferencesDB.getInstance().getMlds());
	}

	@Test
	public void manualLoginStartsWithoutConfigAndChecksUpdate() {
		config.put("alert_msg", "Closed Sunday");
		config.put("version", "2.0");
		Activity login = launch();
		((EditText) login.findViewById(R.id.user_org_edit)).setText("Demo College");
		((EditText) login.findViewById(R.id.user_account_edit)).setText("alice");
		((EditText) login.findViewById(R.id.user_password_edit)).setText("alice123");
		login.findViewById(R.id.loginBtn).performClick();
		Driver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity a = Driver.next();
		Driver.waitFor(() -> home(a).contains("Topics") && dialog("Fixes") != null);
		assertNull(dialog("Closed Sunday"));
		assertTrue(PreferencesDB.getInstance().getIsAutoLogin());
	}

	@Test
	public void newerForcedVersionOffersOnlyTheDownload() {
		config.put("version", "1.0.1");
		config.put("reminderFlag", "2");
		autoLogin("1001", "Demo College", "alice", "alice123");
		Driver.waitFor(() -> dialog("Fixes") != null);
		AlertDialog d = dialog("Fixes");
		assertFalse(shadowOf(d).isCancelable());
		assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Driver.idle();
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://elearning.example/files/app.apk", view.getDataString());
	}

	@Test
	public void failedHomeLayoutGoesBackToLogin() {
		StubServer.data.remove("layout");
		boolean[] exit = { false };
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				exit[0] = true;
				throw new SecurityException();
			}
		});
		try {
			autoLogin("1001", "Demo College", "alice", "alice123");
			Driver.waitFor(() -> exit[0]);
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals("Unknown error, please log in again", ShadowToast.getTextOfLatestToast());
		assertTrue(Driver.next() instanceof LoginActivity);
		assertFalse(PreferencesDB.getInstance().getIsAutoLogin());
	}

	@Test
	public void offlineRowsAreSentAndUnusedCacheDeleted() throws Exception {
		for (String[] r : new String[][] { { "1001", "r1" }, { "1003", "r3" } }) {
			OfflineUploadCourseString s = new OfflineUploadCourseString();
			s.orgName = "Demo College";
			s.userId = r[0];
			s.data = r[1];
			s.save();
		}
		OfflineCourseInfoBean kept = new OfflineCourseInfoBean();
		kept.course_id = "c1";
		kept.save();
		File c1 = new File(GlobalConstants.saveCourseCarchFileDir(), "c1.mp4"),
				c2 = new File(GlobalConstants.saveCourseCarchFileDir(), "c2.mp4"),
				d1 = new File(GlobalConstants.saveDocCarchFileDir(), "d1.pdf");
		for (File f : new File[] { c1, c2, d1 })
			f.createNewFile();
		autoLogin("1001", "Demo College", "alice", "alice123");
		Driver.waitFor(() -> DataSupport.findAll(OfflineUploadCourseString.class).size() == 1 && !d1.exists());
		assertEquals("r3", DataSupport.findLast(OfflineUploadCourseString.class).data);
		assertEquals("[\"r1\"]", StubServer.data.getString("uploads"));
		assertTrue(c1.exists());
		assertFalse(c2.exists());
	}

	@Test
	public void downloadedSkinBecomesTheBackground() {
		Activity a = autoLogin("1001", "Demo College", "alice", "alice123");
		View drawer = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		Driver.waitFor(() -> drawer.getBackground() instanceof BitmapDrawable);
		assertTrue(new File(GlobalConstants.saveSkinFileDir(), "skin1.apk").exists());
	}

	@Test
	public void failedSkinDownloadShowsToast() {
		autoLogin("1003", "Demo College", "carol", "carol123");
		Driver.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Loading the skin failed", ShadowToast.getTextOfLatestToast());
	}
}
