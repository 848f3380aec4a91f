/*
 * Shared setup for tests of a returning user's main screen. launch seeds the stub server and a
 * saved user with auto-login, runs StartActivity, then opens MainActivity from the intent it
 * started and waits for the home page. Subclasses then use c and m through the text, click,
 * started and noNetwork helpers.
 */
package com.pelvolix.mlds.business.main.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pelvolix.mlds.Driver;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The main screen of a returning user, launched from StartActivity with auto-login on. */
abstract class MainScreen {
	/**
	 * Controller of the launched main screen, used for lifecycle calls such as destroy and
	 * newIntent; m is its activity.
	 */
	ActivityController<?> c;
	Activity m;

	/** alice (Demo College) or bob (Open Academy) */
	void launch(String name) throws Exception {
		Driver.server();
		// These share fields are static, so they are cleared to keep a share left by an earlier
		// test from steering the start.
		StartActivity.share_type = StartActivity.share_id = StartActivity.share_copid = "";
		UserBean u = new UserBean();
		u.setMy_id(name.equals("bob") ? "1002" : "1001");
		u.setLogin_org(name.equals("bob") ? "Open Academy" : "Demo College");
		u.setLogin_name(name);
		u.setPassword(name + "123");
		u.save();
		PreferencesDB.getInstance().setFirstOppen(false);
		PreferencesDB.getInstance().setIsAutoLogin(true);
		Driver.open(StartActivity.class, new Intent(Intent.ACTION_MAIN));
		Driver.waitFor(() -> started(false) != null);
		// Taking the intent off the queue keeps later Driver.next calls from seeing it again.
		c = Driver.open(MainActivity.class, started(true));
		m = c.get();
		// the skin download ends before the test does, so its answer reaches no later test
		Driver.waitFor(() -> text(R.id.content).contains("Scan")
				&& (name.equals("bob") || new File(GlobalConstants.saveSkinFileDir(), "skin1.apk").exists()));
	}

	/**
	 * With take true the next started intent is removed from the queue; with false it is only
	 * peeked and stays there.
	 */
	static Intent started(boolean take) {
		return take ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				: shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	String text(int id) {
		return Driver.texts(m.findViewById(id));
	}

	void click(int id) {
		m.findViewById(id).performClick();
		// Idles so work posted by the click is done before the caller asserts.
		Driver.idle();
	}

	static void noNetwork() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}
}
