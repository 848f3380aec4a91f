package com.pelvolix.mlds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;
import java.util.function.BooleanSupplier;

/** Drives the app as a user does: the stand-in server, launched screens, the next screen an action opens. */
public class Driver {

	public static void server() throws Exception {
		server.StubServer.start();
		server.StubServer.reset();
	}

	public static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		c.windowFocusChanged(true);
		idle();
		return c;
	}

	/** The activity that the app started last, built and shown; null when nothing was started. */
	public static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null)
			return null;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return open(cls, intent).get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (and the real time that worker threads take) until the condition holds. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs job with System.exit turned into a SecurityException; the number of exits it tried. */
	public static int exits(Runnable job) {
		int[] exits = { 0 };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exits[0]++;
				throw new SecurityException("exit");
			}
		});
		try {
			job.run();
		} catch (SecurityException e) {
		} finally {
			System.setSecurityManager(null);
		}
		return exits[0];
	}

	/** What login stored for alice, with auto-login on. */
	public static void returningUser() {
		returningUser(new UserBean());
	}

	/** What login stored for alice, over what u already holds of her, with auto-login on. */
	public static void returningUser(UserBean u) {
		u.setMy_id("1001");
		u.setLogin_org("Demo College");
		u.setLogin_name("alice");
		u.setPassword("alice123");
		u.save();
		PreferencesDB.getInstance().setIsAutoLogin(true);
	}

	/** Alice with her name and company, returning to the configured site. */
	public static void aliceOnSite() {
		UserBean u = new UserBean();
		u.setName("Alice Chen");
		u.setCompany_id("C01");
		returningUser(u);
		PreferencesDB.getInstance().setMlds("http://elearning.example/mlds/");
	}

	/** Every text the activity shows. */
	public static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Every text the view tree shows, joined by " | ". */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(sb.length() > 0 ? " | " : "").append(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}
}
