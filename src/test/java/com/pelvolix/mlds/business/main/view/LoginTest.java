/*
 * Exercises LoginActivity reached through StartActivity against the StubServer. It covers
 * reloading the config when the server's date changes, a single login that starts MainActivity and
 * stores the user and organisation history, server error toasts, the organisation history list,
 * field helpers, a fixed organisation that exits on Back, and the phone-based password reset. The
 * field a follows the current screen as a flow moves across activities; setUp clears the
 * first-open flag so every launch goes straight to login.
 */
package com.pelvolix.mlds.business.main.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.pelvolix.mlds.Driver;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import org.junit.*;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Current screen under test; replaced as a flow moves on to the next activity.
	 */
	private Activity a;

	@Before
	public void setUp() throws Exception {
		Driver.server();
		// Without this the first launch would show the guide instead of login.
		PreferencesDB.getInstance().setFirstOppen(false);
	}

	/** The login screen once its config has loaded, for a user who has seen the server's config date. */
	private void launch() {
		open();
		// getIsUpdata turning true marks that the config request has finished.
		Driver.waitFor(() -> PreferencesDB.getInstance().getIsUpdata());
		// Storing the server's date makes the next login see no change, so it logs in without
		// reloading config.
		PreferencesDB.getInstance().setServerUpdate(StubServer.data.getString("date"));
	}

	private void open() {
		Driver.open(StartActivity.class, new Intent(Intent.ACTION_MAIN));
		started();
		a = Driver.next();
	}

	private TextView field(int id) {
		return (TextView) a.findViewById(id);
	}

	private String text(int id) {
		return field(id).getText().toString();
	}

	/**
	 * Fills all three fields and taps login, as a user does.
	 */
	private void login(String org, String name, String psw) {
		field(R.id.user_org_edit).setText(org);
		field(R.id.user_account_edit).setText(name);
		field(R.id.user_password_edit).setText(psw);
		a.findViewById(R.id.loginBtn).performClick();
	}

	/**
	 * Peeks without consuming, so the started intent stays queued for Driver.next. The one-element
	 * array lets the lambda hand the intent out.
	 */
	private static Intent started() {
		Intent[] i = { null };
		Driver.waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
		return i[0];
	}

	@Test
	public void aNewConfigDateReloadsTheConfigThenTheNextTapLogsInOnce() {
		// Uses open() rather than launch(), so the stored date differs from the server's and the
		// first tap reloads the config.
		open();
		Driver.waitFor(() -> PreferencesDB.getInstance().getIsUpdata());
		StubServer.data.getJSONObject("config").put("version", "1.1");
		login("Open Academy", "bob", "bob123");
		Driver.waitFor(() -> "1.1".equals(PreferencesDB.getInstance().getServerVersion())
				&& !((LoginActivity) a).loadDialog.dialog.isShowing());
		// The reload also records the server's config date.
		assertEquals("2024-05-01", PreferencesDB.getInstance().getServerUpdate());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertFalse(a.isFinishing());
		// The second tap sees a matching date and logs in.
		login("Open Academy", "bob", "bob123");
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(a.isFinishing());
		// After consuming the first start nothing else is queued, so MainActivity was started
		// exactly once.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		UserBean u = DataSupport.findLast(UserBean.class);
		// The stored user holds the server's id 1002 with the organisation, name and password
		// typed.
		assertEquals("1002 Open Academy bob bob123", u.getMy_id() + " " + u.getLogin_org() + " " + u.getLogin_name() + " " + u.getPassword());
		assertEquals("Open Academy", DataSupport.findLast(HistoryOrgBean.class).getName());
	}

	@Test
	public void anEmptyConfigDateStillLogsIn() {
		launch();
		// Removes the date after launch, so the login's date comparison runs against a missing
		// date.
		StubServer.data.remove("date");
		login("Open Academy", "bob", "bob123");
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		assertFalse(((LoginActivity) a).loadDialog.dialog.isShowing());
	}

	@Test
	public void wrongOrEmptyPasswordShowsServerMessageAndStays() {
		launch();
		// Both a wrong and an empty password produce the same "Wrong password" toast, and login
		// does not finish.
		for (String psw : new String[] { "nope", "" }) {
			// The toast count is taken before each try so the wait sees a new toast, not the
			// previous one.
			int n = ShadowToast.shownToastCount();
			login("Demo College", "alice", psw);
			Driver.waitFor(() -> ShadowToast.shownToastCount() > n);
			assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		}
		assertFalse(a.isFinishing());
	}

	@Test
	public void historyShowsNewestFirstFillsTheOrgAndDeletes() {
		// Two history entries with createTime 0 and 1; Demo College has the larger time.
		for (int i = 0; i < 2; i++) {
			HistoryOrgBean h = new HistoryOrgBean();
			h.setName(i == 0 ? "Open Academy" : "Demo College");
			h.setCreateTime(i);
			h.save();
		}
		launch();
		assertEquals("http://elearning.example/mlds/", PreferencesDB.getInstance().getMlds());
		ListView list = (ListView) a.findViewById(R.id.auto_org_listview);
		View arrow = a.findViewById(R.id.up_down_image);
		// The newest entry, Demo College, is filled in and listed first.
		assertEquals("Demo College", text(R.id.user_org_edit));
		arrow.performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		// Row 1 is Open Academy; picking it fills the field and hides the list.
		list.getAdapter().getView(1, null, list).performClick();
		assertEquals("Open Academy", text(R.id.user_org_edit));
		assertEquals(View.GONE, list.getVisibility());
		// Deleting row 0 (Demo College) leaves one entry, and the arrow hides.
		list.getAdapter().getView(0, null, list).findViewById(R.id.org_del).performClick();
		assertEquals(View.GONE, arrow.getVisibility());
		assertEquals("Open Academy", DataSupport.findLast(HistoryOrgBean.class).getName());
	}

	@Test
	public void fieldHelpers() {
		launch();
		// The clear button empties the field and then hides itself.
		a.findViewById(R.id.del_org_btn).performClick();
		assertEquals("", text(R.id.user_org_edit));
		assertEquals(View.GONE, a.findViewById(R.id.del_org_btn).getVisibility());
		login("Demo College", "alice", "x");
		// With all fields filled the login text is opaque white; an empty password drops its alpha
		// to 0x5F, about 37%.
		assertEquals(0xFFFFFFFF, field(R.id.loginBtn).getCurrentTextColor());
		assertEquals(View.VISIBLE, a.findViewById(R.id.del_password_btn).getVisibility());
		a.findViewById(R.id.del_password_btn).performClick();
		assertEquals("", text(R.id.user_password_edit));
		assertEquals(0x5FFFFFFF, field(R.id.loginBtn).getCurrentTextColor());
		a.findViewById(R.id.hotline).performClick();
		// The hotline starts a dial intent whose data is the tel: URI.
		assertEquals("tel:4008001234", started().getDataString());
	}

	@Test
	public void fixedOrgAndBackClosesTheApp() {
		// With isCanNotEditOrg set, the config's dsite becomes the fixed, unfocusable
		// organisation.
		StubServer.data.getJSONObject("config").put("dsite", "Pelvolix Academy");
		ZXYApplication.isCanNotEditOrg = true;
		try {
			launch();
			assertEquals("Pelvolix Academy", text(R.id.user_org_edit));
			assertFalse(field(R.id.user_org_edit).isFocusable());
			// Driver.exits turns System.exit into an exception and counts it, so Back must try to
			// exit exactly once.
			assertEquals(1, Driver.exits(() -> a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
		} finally {
			ZXYApplication.isCanNotEditOrg = false;
		}
		assertTrue(a.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetByPhone() {
		// Opens LoginActivity directly so the reset can later deliver a new intent to this same
		// controller.
		ActivityController<LoginActivity> login = Driver.open(LoginActivity.class, new Intent());
		login.get().findViewById(R.id.tv_findpwd).performClick();
		a = Driver.next();
		field(R.id.find_org).setText("Demo College");
		field(R.id.find_account).setText("ghost");
		// An unknown account yields the server's "Unknown account" toast and stays on the screen.
		a.findViewById(R.id.find_next).performClick();
		Driver.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Unknown account", ShadowToast.getTextOfLatestToast());
		field(R.id.find_account).setText("alice");
		a.findViewById(R.id.find_next).performClick();
		started();
		a = Driver.next();
		// A known account carries its company id and phone number on to the next screen.
		assertEquals("C01 13800000001", a.getIntent().getStringExtra("company_id") + " " + a.getIntent().getStringExtra("user_phone"));
		a.findViewById(R.id.rl_find_psw_by_phone).performClick();
		a = Driver.next();
		field(R.id.find_password).setText("new123");
		a.findViewById(R.id.find_reset).performClick();
		// Resetting starts login again; delivering that intent to the existing login fills the
		// organisation, account and new password.
		login.newIntent(started());
		a = login.get();
		assertEquals("Demo College alice new123", text(R.id.user_org_edit) + " " + text(R.id.user_account_edit) + " " + text(R.id.user_password_edit));
	}
}
