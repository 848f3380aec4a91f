/*
 * Robolectric tests of the start flow from StartActivity. They cover auto-login and manual login
 * against the stub server, the config notice and update dialogs, skin download, the return to
 * login when the home layout fails, and startup cleanup of offline uploads and cached files. setUp
 * resets the stub server, static user fields and the active skin. Each test shapes the stub data,
 * launches, then waits with Driver.waitFor for the state it checks.
 */
package com.pelvolix.mlds.business.main.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.Driver;
import com.pelvolix.mlds.business.main.*;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadCourseString;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.skin.LoadSkinManager;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import java.io.File;

import org.junit.*;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.*;
import org.robolectric.shadows.*;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
	/**
	 * The stub server's config object; tests put keys into it before launching to change what the
	 * start flow receives.
	 */
	private JSONObject config;

	@Before
	public void setUp() throws Exception {
		Driver.server();
		config = StubServer.data.getJSONObject("config");
		PreferencesDB.getInstance().setFirstOppen(false);
		// Static application fields are cleared so a user from an earlier test does not carry
		// over.
		ZXYApplication.org_name = ZXYApplication.user_id = null;
		LoadSkinManager.cleanDlPluginPackage();
	}

	/**
	 * Returns whichever screen StartActivity starts first, either the login screen or the main
	 * screen.
	 */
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

	private static Activity alice() {
		return autoLogin("1001", "Demo College", "alice", "alice123");
	}

	private static String home(Activity a) {
		return Driver.texts(((MainActivity) a).getHomeFragment().getView());
	}

	/**
	 * Finds a shown dialog whose message equals the given text, or null; every shown dialog is
	 * read as an AlertDialog.
	 */
	private static AlertDialog dialog(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (message.equals(shadowOf((AlertDialog) d).getMessage()))
				return (AlertDialog) d;
		return null;
	}

	@Test
	public void autoLoginLoadsConfigLogsInAndShowsHome() {
		config.put("alert_msg", "Closed Sunday");
		Activity a = alice();
		Driver.waitFor(() -> home(a).contains("Topics | Training | More | Scan"));
		assertEquals("Alice Chen", DataSupport.findLast(UserBean.class).getName());
		assertEquals("Demo College", DataSupport.findLast(HistoryOrgBean.class).getName());
		// The config alert_msg shows as a dialog, and without a newer version no "Fixes" update
		// dialog is made.
		assertTrue(dialog("Closed Sunday").isShowing());
		assertNull(dialog("Fixes"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, a.findViewById(R.id.home_hint).getVisibility());
	}

	@Test
	public void refusedAutoLoginOnSiteOfTypeAShowsServerMessage() {
		config.put("type", "a");
		// On a site of type "a", a wrong saved password brings the server's refusal text up as a
		// toast.
		autoLogin("1002", "Open Academy", "bob", "old");
		Driver.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void manualLoginStartsWithoutConfigAndChecksUpdate() {
		config.put("alert_msg", "Closed Sunday");
		config.put("version", "2.0");
		PreferencesDB.getInstance().setServerUpdate(StubServer.data.getString("date"));
		Activity login = launch();
		// With no saved user the login screen starts, and the update check sets the update flag
		// before anyone logs in.
		Driver.waitFor(() -> PreferencesDB.getInstance().getIsUpdata());
		int[] ids = { R.id.user_org_edit, R.id.user_account_edit, R.id.user_password_edit };
		String[] texts = { "Demo College", "alice", "alice123" };
		for (int i = 0; i < 3; i++)
			((TextView) login.findViewById(ids[i])).setText(texts[i]);
		login.findViewById(R.id.loginBtn).performClick();
		Driver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity a = Driver.next();
		// Manual login shows the update dialog but not the config notice, and turns auto-login on
		// for later starts.
		Driver.waitFor(() -> home(a).contains("Topics") && dialog("Fixes") != null);
		assertNull(dialog("Closed Sunday"));
		assertTrue(PreferencesDB.getInstance().getIsAutoLogin());
	}

	@Test
	public void aSkinUrlWithoutANameStillLoadsTheHome() {
		StubServer.data.getJSONArray("user").getJSONObject(0).remove("skin_name");
		Activity a = alice();
		Driver.waitFor(() -> home(a).contains("Scan"));
		// Without a skin name the home still loads and no skin file becomes active.
		assertNull(LoadSkinManager.getSkinFile());
	}

	@Test
	public void newerForcedVersionOffersOnlyTheDownload() {
		config.put("version", "1.0.1");
		config.put("reminderFlag", "2");
		alice();
		Driver.waitFor(() -> dialog("Fixes") != null);
		AlertDialog d = dialog("Fixes");
		// A newer version with reminderFlag "2" gives an uncancelable dialog with no negative
		// button, and its positive button opens the apk URL.
		assertFalse(shadowOf(d).isCancelable());
		assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Driver.idle();
		assertEquals("http://elearning.example/files/app.apk", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void failedHomeLayoutGoesBackToLogin() {
		StubServer.data.remove("layout");
		// Wrapped in Driver.exits because a failed layout ends in an exit; afterwards the error
		// toast shows, LoginActivity starts and auto-login is off.
		Driver.exits(() -> {
			alice();
			Driver.waitFor(() -> ShadowToast.getLatestToast() != null);
		});
		assertEquals("Unknown error, please log in again", ShadowToast.getTextOfLatestToast());
		assertTrue(Driver.next() instanceof LoginActivity);
		assertFalse(PreferencesDB.getInstance().getIsAutoLogin());
	}

	@Test
	public void offlineRowsAreSentAndUnusedCacheDeleted() throws Exception {
		// Upload rows for alice (1001) and another user (1003): only alice's row is sent and
		// deleted, so "r1003" stays and the server records ["r1001"].
		for (String id : new String[] { "1001", "1003" }) {
			OfflineUploadCourseString s = new OfflineUploadCourseString();
			s.orgName = "Demo College";
			s.userId = id;
			s.data = "r" + id;
			s.save();
		}
		// The saved offline course c1 keeps c1.mp4; c2.mp4 has no row and is deleted, as is the
		// document cache file d1.pdf.
		OfflineCourseInfoBean c = new OfflineCourseInfoBean();
		c.setCourse_id("c1");
		c.save();
		String course = GlobalConstants.saveCourseCarchFileDir();
		File c1 = new File(course, "c1.mp4"), c2 = new File(course, "c2.mp4"), d1 = new File(GlobalConstants.saveDocCarchFileDir(), "d1.pdf");
		for (File f : new File[] { c1, c2, d1 })
			f.createNewFile();
		alice();
		Driver.waitFor(() -> DataSupport.findAll(OfflineUploadCourseString.class).size() == 1 && !d1.exists());
		assertEquals("r1003", DataSupport.findLast(OfflineUploadCourseString.class).data);
		assertEquals("[\"r1001\"]", StubServer.data.getString("uploads"));
		assertTrue(c1.exists() && !c2.exists());
	}

	@Test
	public void downloadedSkinBecomesTheBackground() {
		// Child 0 of the content frame must end up with the downloaded skin as a BitmapDrawable
		// background.
		View drawer = ((ViewGroup) alice().findViewById(android.R.id.content)).getChildAt(0);
		Driver.waitFor(() -> drawer.getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void aUserWithoutSkinStartsWithNoToastAndNoActiveSkin() throws Exception {
		// A skin file left active from before; bob, who has no skin, clears it without a toast.
		new File(GlobalConstants.saveSkinFileDir(), "skin1.apk").createNewFile();
		LoadSkinManager.setDlPluginPackage("skin1.apk");
		Activity a = autoLogin("1002", "Open Academy", "bob", "bob123");
		Driver.waitFor(() -> home(a).contains("Scan"));
		assertNull(ShadowToast.getLatestToast());
		assertNull(LoadSkinManager.getSkinFile());
	}

	@Test
	public void failedSkinDownloadShowsToast() {
		// carol's skin download fails, which shows a toast.
		autoLogin("1003", "Demo College", "carol", "carol123");
		Driver.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Loading the skin failed", ShadowToast.getTextOfLatestToast());
	}
}
