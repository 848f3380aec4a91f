/*
 * Robolectric tests of the topic screens: the home entry, the Latest and Popular tabs, topic
 * details with their items and share dialog, paging by a pull gesture, and the stored list of the
 * user's topics. A click only records an Intent. started() then takes that Intent from the
 * application's queue, and Driver.open builds the screen from it. Each click that starts a screen
 * therefore needs its own started() before the next click.
 */
package com.pelvolix.mlds.business.topic.view;

import static org.junit.Assert.*;
import static com.pelvolix.mlds.Driver.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.Driver;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.topic.bean.TopicBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

	@Before
	public void setUp() throws Exception {
		Driver.server();
		Driver.aliceOnSite();
	}

	/**
	 * Returns the ListView inside the pull-to-refresh widget. In these tests position 1 of that
	 * list is the first topic: the Latest page reads Onboarding, Leadership, Compliance, and
	 * clicking position 1 opens Onboarding.
	 */
	private static ListView list(View v) {
		return ((PullToRefreshListView) v.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/**
	 * peek leaves the queue unchanged, and only getNext consumes the Intent, so two calls return
	 * two successive starts.
	 */
	private static Intent started() {
		Driver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Activity home() {
		Activity a = Driver.open(MainActivity.class, new Intent()).get();
		Driver.waitFor(() -> ((ViewGroup) a.findViewById(R.id.home_entries)).getChildCount() > 0);
		return a;
	}

	/**
	 * As the assertions below show, fragment 0 is the Latest tab and fragment 1 is the Popular
	 * tab; only the Popular list's row count is awaited.
	 */
	private static List<Fragment> pages(Activity t) {
		List<Fragment> pages = ((FragmentActivity) t).getSupportFragmentManager().getFragments();
		Driver.waitFor(() -> list(pages.get(1).getView()).getCount() > 3);
		return pages;
	}

	@Test
	public void homeTopicEntryOpensNewAndHotTabs() {
		((ViewGroup) home().findViewById(R.id.home_entries)).getChildAt(0).performClick();
		Activity t = Driver.next();
		List<Fragment> pages = pages(t);
		assertTrue(texts(t).startsWith("Topics | Latest | Popular"));
		assertEquals("Onboarding | Leadership | Compliance", Driver.texts(pages.get(0).getView()));
		assertEquals("Leadership | Compliance | Onboarding", Driver.texts(pages.get(1).getView()));
		((ViewGroup) t.findViewById(R.id.tabs)).getChildAt(1).performClick();
		// After tab 1 is clicked the list shows Popular, whose first row is Leadership, so
		// position 1 must open the Leadership details.
		list(pages.get(1).getView()).performItemClick(null, 1, 0);
		assertTrue(texts(Driver.open(TopicDetailsActivity.class, started()).get()).startsWith("Leadership | Share | For managers"));
	}

	@Test
	public void detailsOpenItemsShareAndBack() {
		list(pages(Driver.open(TopicActivity.class, new Intent()).get()).get(0).getView()).performItemClick(null, 1, 0);
		ActivityController<TopicDetailsActivity> c = Driver.open(TopicDetailsActivity.class, started());
		Activity d = c.get();
		ListView l = list(d.getWindow().getDecorView());
		Driver.waitFor(() -> l.getCount() > 3);
		assertTrue(texts(d).startsWith("Onboarding | Share | Start here | Safety Basics"));
		// Positions 2 and 4 lead to a course and a document. Each click records one start, which
		// started() consumes, so the share step below reads its own Intent and not a leftover one.
		l.performItemClick(null, 2, 0);
		assertEquals(CourseDetailActivity.class.getName(), started().getComponent().getClassName());
		l.performItemClick(null, 4, 0);
		assertEquals(DocDetailActivity.class.getName(), started().getComponent().getClassName());
		d.findViewById(R.id.common_activity_share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// The started Intent wraps the send Intent in EXTRA_INTENT, as a chooser Intent does, so
		// the shared text is read from the inner one.
		Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Onboarding http://elearning.example/mlds/share?tid=8&oid=t1&cid=C01", send.getStringExtra(Intent.EXTRA_TEXT));
		d.findViewById(R.id.back).performClick();
		assertTrue(d.isFinishing());
	}

	@Test
	public void pcOnlyCourseAndSecondPage() {
		// The bean carries only the id under serializeEntity, so the details screen opens without
		// going through the list screen.
		TopicBean t = new TopicBean();
		t.setMy_id("t1");
		Activity d = Driver.open(TopicDetailsActivity.class, new Intent().putExtra("serializeEntity", t)).get();
		ListView l = list(d.getWindow().getDecorView());
		Driver.waitFor(() -> l.getCount() > 3);
		// Position 3 is a course this screen refuses; the refusal shows as a toast, and no screen
		// is started.
		l.performItemClick(null, 3, 0);
		Driver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("This course cannot be opened here", ShadowToast.getTextOfLatestToast());
		// The first page gives 13 rows, and the gestures below must add exactly 2.
		assertEquals(13, l.getCount());
		// Four swipes up the list, each of 41 touch events. y runs 400, 390, ..., 0: action 0
		// (DOWN) at y 400, action 1 (UP) at y 0, and action 2 (MOVE) in between. Events are timed
		// s + 400 - y, so they are 10 ms apart, and the looper idles 10 ms per event to keep the
		// clock in step. The final second of idling lets each load finish.
		for (int i = 0; i < 4; i++) {
			long s = SystemClock.uptimeMillis();
			for (int y = 400; y >= 0; y -= 10) {
				d.findViewById(R.id.pull_refresh_list).dispatchTouchEvent(
						MotionEvent.obtain(s, s + 400 - y, y == 400 ? 0 : y == 0 ? 1 : 2, 50, y, 0));
				ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			}
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		}
		Driver.waitFor(() -> texts(d).endsWith("Audio Lesson | Staff Handbook"));
		assertEquals(15, l.getCount());
	}

	@Test
	public void myTopicsAreStoredForTheNextVisit() {
		Activity main = home();
		main.findViewById(R.id.rb5).performClick();
		Driver.idle();
		ViewGroup items = main.findViewById(R.id.hozl_list);
		items.getChildAt(7).performClick();
		ActivityController<TopicMyActivity> c = Driver.open(TopicMyActivity.class, started());
		Driver.waitFor(() -> texts(c.get()).equals("My topics | Onboarding | Compliance"));
		c.get().findViewById(R.id.common_activity_backImage).performClick();
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		// Removes the user from the third topic on the server, so a fresh load lists only
		// Onboarding.
		server.StubServer.data.getJSONArray("topic").getJSONObject(2).remove("user");
		Activity again;
		// While the StubServer class lock is held, the new screen must still show both topics,
		// which is the list kept from the first visit. The reduced server list is awaited only
		// after the lock is released.
		synchronized (server.StubServer.class) {
			items.getChildAt(7).performClick();
			again = Driver.open(TopicMyActivity.class, started()).get();
			assertEquals("My topics | Onboarding | Compliance", texts(again));
		}
		Driver.waitFor(() -> texts(again).equals("My topics | Onboarding"));
		list(again.getWindow().getDecorView()).performItemClick(null, 1, 0);
		assertTrue(texts(Driver.open(TopicDetailsActivity.class, started()).get()).startsWith("Onboarding | Share"));
	}
}
