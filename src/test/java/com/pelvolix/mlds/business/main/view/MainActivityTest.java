/*
 * Robolectric checks of the main screen that MainScreen.launch opens for alice before each test.
 * They cover the bottom tabs and the methods that select them, the four home entries, the toolbar
 * and the settings exit, pressing back twice to quit, and the side drawer's transform. They also
 * cover the unread dots, the offline bar driven by connectivity broadcasts, and launches from a
 * push message. Every test works on the inherited controller c and activity m, and compares screen
 * text read by Driver.texts against " | "-joined strings.
 */
package com.pelvolix.mlds.business.main.view;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pelvolix.mlds.Driver;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.message.view.MessageActivity;
import com.pelvolix.mlds.business.topic.view.TopicActivity;
import com.pelvolix.mlds.business.train.view.TrainTabActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.component.qr.MipcaActivityCapture;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainScreen {

	@Before
	public void setUp() throws Exception {
		launch("alice");
	}

	@Test
	public void tabsShowTheirScreens() {
		// Kept so the final check can show that cycling through all five tabs reuses the same home
		// fragment.
		Object home = ((MainActivity) m).getHomeFragment();
		// Expected content prefixes, index-aligned with tabs; the home tab rb1 comes last, so the
		// loop ends back on home.
		String[] shown = { "Courses", "", "Questions", "Alice Chen", "Topics | Training | More | Scan" };
		int[] tabs = { R.id.rb2, R.id.rb3, R.id.rb4, R.id.rb5, R.id.rb1 };
		for (int i = 0; i < 5; i++) {
			click(tabs[i]);
			assertTrue(text(R.id.content).startsWith(shown[i]));
		}
		assertSame(home, ((MainActivity) m).getHomeFragment());
		// Re-selects rb3 so that the time given to showremenber becomes that tab's whole content
		// text.
		click(R.id.rb3);
		((MainActivity) m).showremenber("09:30");
		assertEquals("09:30", text(R.id.content));
		click(R.id.rb5);
		// Counts the fragments of that type held by the fragment manager once the person tab rb5
		// has been selected a second time; the test expects two.
		int made = 0;
		for (Object f : ((MainActivity) m).getSupportFragmentManager().getFragments())
			made += f instanceof com.pelvolix.mlds.business.person.view.MyFragment ? 1 : 0;
		assertEquals(2, made);
		RadioGroup g = m.findViewById(R.id.rgHost);
		((MainActivity) m).setClickCourse();
		assertEquals(R.id.rb2, g.getCheckedRadioButtonId());
		((MainActivity) m).setClickQuestion();
		assertEquals(R.id.rb4, g.getCheckedRadioButtonId());
		((MainActivity) m).setClickHome();
		assertEquals(R.id.rb1, g.getCheckedRadioButtonId());
	}

	@Test
	public void homeEntriesOpenTheirScreens() {
		ViewGroup e = m.findViewById(R.id.home_entries);
		e.getChildAt(0).performClick();
		android.app.Activity t = Driver.next();
		assertTrue(t instanceof TopicActivity);
		assertTrue(Driver.texts(t.findViewById(R.id.title_bar_layout)).contains("Topics"));
		// Set to 1 first, so the assertion below shows that the training entry resets it to 0.
		TrainTabActivity.fragmentPosition = 1;
		e.getChildAt(1).performClick();
		assertTrue(Driver.next() instanceof TrainTabActivity);
		assertEquals(0, TrainTabActivity.fragmentPosition);
		e.getChildAt(2).performClick();
		assertTrue(Driver.next() instanceof MoreObligatoryActivity);
		e.getChildAt(3).performClick();
		// The scan entry starts the capture screen for a result with request code 1, so the result
		// queue is read here instead of Driver.next.
		IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(1, r.requestCode);
	}

	@Test
	public void toolbarOpensSearchMessagesSettingsAndSettingsExitCloses() {
		// The toolbar is the first child of the content view's parent; its children 0, 2 and 1
		// open search, messages and settings, in the order clicked.
		ViewGroup bar = (ViewGroup) ((ViewGroup) m.findViewById(R.id.content).getParent()).getChildAt(0);
		bar.getChildAt(0).performClick();
		assertEquals("Search", Driver.texts(Driver.next()));
		bar.getChildAt(2).performClick();
		assertEquals("Messages", Driver.texts(Driver.next()));
		bar.getChildAt(1).performClick();
		// Settings opens for a result, and the recorded request is kept so its intent can be
		// passed back to m below.
		IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
		android.app.Activity s = Driver.next();
		s.findViewById(R.id.setting_exit).performClick();
		assertTrue(s.isFinishing());
		// Handing the settings result code back to the main screen must make exactly one exit,
		// counted by Driver.exits.
		assertEquals(1, Driver.exits(() -> shadowOf(m).receiveResult(r.intent, shadowOf(s).getResultCode(), null)));
		assertTrue(m.isFinishing());
	}

	@Test
	public void backTwiceWithinThreeSecondsExits() throws Exception {
		// Document cache folder that a confirmed exit must delete.
		File doc = new File(GlobalConstants.saveDocCarchFileDir());
		String hint = m.getString(R.string.common_app_exit_hint);
		m.onBackPressed();
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
		// Sleeping just over 3000 ms lets the first press expire, so the next press counts as a
		// first press again and only shows the hint.
		Thread.sleep(3001);
		ShadowToast.reset();
		m.onBackPressed();
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
		assertEquals(1, Driver.exits(m::onBackPressed));
		assertTrue(m.isFinishing());
		assertFalse(doc.exists());
	}

	@Test
	public void drawerScalesTheContentAndFadesTheBackground() {
		DrawerLayout d = m.findViewById(R.id.main_drawer_layout);
		// Child 1 of the drawer is the main content; child 0 is hidden while the drawer is open.
		View left = d.findViewWithTag("LEFT"), content = d.getChildAt(1);
		// Opening without animation makes the transform final at once: scale 0.7 and a shift equal
		// to the drawer's measured width.
		d.openDrawer(left, false);
		assertEquals(0.7f, content.getScaleX(), 1e-4);
		assertEquals(left.getMeasuredWidth(), content.getTranslationX(), 1e-4);
		assertEquals(GONE, d.getChildAt(0).getVisibility());
		assertEquals("Mall", Driver.texts(left));
		d.closeDrawer(left, false);
		assertEquals(1f, content.getScaleY(), 1e-4);
		assertEquals(VISIBLE, d.getChildAt(0).getVisibility());
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, d.getDrawerLockMode(Gravity.RIGHT));
	}

	@Test
	public void unreadDotsFollowTheStoredCount() {
		click(R.id.rb5);
		View home = m.findViewById(R.id.home_hint), me = m.findViewById(R.id.person_hint_img);
		assertEquals(VISIBLE, home.getVisibility());
		assertEquals(VISIBLE, me.getVisibility());
		((MainActivity) m).refreshMenu(false);
		assertEquals(VISIBLE, me.getVisibility());
		((MainActivity) m).refreshMenu(false);
		assertEquals(0, DataSupport.findLast(UserBean.class).getUnread_count());
		assertEquals(INVISIBLE, home.getVisibility());
		assertEquals(INVISIBLE, me.getVisibility());
	}

	@Test
	public void theHomePageShowsTheNoNetworkBarWhileOfflineUntilDestroy() {
		View bar = m.findViewById(R.id.home_network);
		assertEquals(GONE, bar.getVisibility());
		ConnectivityManager cm = (ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved before going offline so it can be restored further down.
		NetworkInfo online = cm.getActiveNetworkInfo();
		noNetwork();
		broadcast();
		assertEquals(VISIBLE, bar.getVisibility());
		bar.performClick();
		assertEquals(Settings.ACTION_SETTINGS, started(true).getAction());
		// A main screen opened while offline shows the bar too, so the state is read at creation
		// and not only from broadcasts.
		assertEquals(VISIBLE, Driver.open(MainActivity.class, new Intent()).get().findViewById(R.id.home_network).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(online);
		broadcast();
		assertEquals(GONE, bar.getVisibility());
		// After destroy, an offline broadcast leaves the bar hidden, so the destroyed activity no
		// longer reacts.
		c.destroy();
		noNetwork();
		broadcast();
		assertEquals(GONE, bar.getVisibility());
	}

	private static void broadcast() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idles so that receivers run before the caller asserts.
		Driver.idle();
	}

	@Test
	public void aPushLaunchOrRelaunchOpensMessages() {
		c = Driver.open(MainActivity.class, new Intent().putExtra("push_message", "Hello"));
		assertEquals("Messages | Hello", Driver.texts(Driver.next()));
		// A second push delivered through onNewIntent to the running activity opens the message
		// screen again.
		c.newIntent(new Intent().putExtra("push_message", "Again"));
		android.app.Activity again = Driver.next();
		assertTrue(again instanceof MessageActivity);
		assertEquals("Messages | Again", Driver.texts(again));
	}
}
