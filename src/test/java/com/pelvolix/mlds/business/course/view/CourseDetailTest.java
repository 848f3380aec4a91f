/*
 * Drives CourseDetailActivity the way a user reaches it: through a topic's details list, against
 * the StubServer. It checks resuming a video from a stored position, playback timing, hiding the
 * controls, the periodic study-check prompt and audio that cannot be seeked. Tests advance
 * Robolectric's main-looper clock to simulate playback time and read the popup from the topmost
 * window. The field a always holds the activity opened by the latest course() call.
 */
package com.pelvolix.mlds.business.course.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.Driver;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
	private Activity a;

	@Before
	public void setUp() throws Exception {
		// Starts and resets the StubServer so each test sees the same data.
		Driver.server();
		// A stored user with id 1001 makes RequestTask.task add user_id=1001 to every form
		// request.
		UserBean u = new UserBean();
		u.setMy_id("1001");
		u.save();
		// Base URL that RequestTask.getUrl puts in front of every request path.
		PreferencesDB.getInstance().setMlds("http://elearning.example/mlds/");
	}

	/** Opens the topic's item (c1 at 0, c2 at 3) as the user does, from the topic's details. */
	private ActivityController<CourseDetailActivity> course(int item) {
		TopicBean t = new TopicBean();
		t.setMy_id("t1");
		Activity d = Driver.open(TopicDetailsActivity.class, new Intent().putExtra("serializeEntity", t)).get();
		ListView l = ((PullToRefreshListView) d.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Waits until the topic's rows have loaded, more than 3 entries including the rows before
		// them.
		Driver.waitFor(() -> l.getCount() > 3);
		// List positions are offset by 2, so item 0 is clicked at position 2 and item 3 at
		// position 5.
		l.performItemClick(null, item + 2, 0);
		Driver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// Opens the exact intent the list started, so the course extras reach the activity.
		ActivityController<CourseDetailActivity> c = Driver.open(CourseDetailActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		a = c.get();
		return c;
	}

	/**
	 * The topmost window's root counts as a popup only if it contains popup_content; otherwise the
	 * result is null, so other windows are not mistaken for the prompt.
	 */
	private static View popup() {
		List<View> v = WindowManagerGlobal.getInstance().getWindowViews();
		return v.get(v.size() - 1).findViewById(R.id.popup_content) == null ? null : v.get(v.size() - 1);
	}

	/**
	 * Advances the main-looper clock by ms plus 100 ms, so ticks scheduled right at the boundary
	 * have run.
	 */
	private static void play(long ms) {
		ShadowLooper.idleMainLooper(ms + 100, TimeUnit.MILLISECONDS);
	}

	/**
	 * Played and total time as shown, e.g. "00:00:15/00:02:00".
	 */
	private String time() {
		return ((TextView) a.findViewById(R.id.play_time)).getText() + "/" + ((TextView) a.findViewById(R.id.total_time)).getText();
	}

	private VitamioPlayerLayout player() {
		return (VitamioPlayerLayout) a.findViewById(R.id.detail_player);
	}

	/**
	 * Waits for the popup before clicking, because the prompt appears through posted work.
	 */
	private void tap(int id) {
		Driver.waitFor(() -> popup() != null);
		popup().findViewById(id).performClick();
	}

	@Test
	public void videoContinuesFromStoredPositionPausesAtCheckTime() {
		ActivityController<CourseDetailActivity> c = course(0);
		// Video courses request landscape; the rotation is then applied so the title bar hides.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		Configuration land = new Configuration(a.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		c.configurationChange(land);
		assertEquals(View.GONE, a.findViewById(R.id.title_bar_layout).getVisibility());
		Driver.waitFor(() -> popup() != null);
		// Stored position 12 s yields the resume prompt; rightBtn is Continue.
		assertEquals("Notice | Continue from 00:00:12? | Start over | Continue", Driver.texts(popup()));
		tap(R.id.rightBtn);
		play(3000);
		// 12 s stored plus 3 s played gives 00:00:15.
		assertEquals("00:00:15/00:02:00", time());
		assertTrue(a.findViewById(R.id.seekbar).isEnabled());
		assertEquals(View.VISIBLE, a.findViewById(R.id.controlView).getVisibility());
		// Four more idle seconds hide the controls while playback reaches 19 s.
		play(4000);
		assertEquals(View.GONE, a.findViewById(R.id.controlView).getVisibility());
		// video_start_btn pauses, so 5 s later the clock still reads 00:00:19.
		a.findViewById(R.id.video_start_btn).performClick();
		play(5000);
		assertEquals("00:00:19/00:02:00", time());
		a.findViewById(R.id.playViewImg).performClick();
		// After resuming, 41.5 s takes playback from 19 s past 60 s, where the study-check prompt
		// appears.
		play(41500);
		Driver.waitFor(() -> popup() != null);
		assertEquals("Notice | Still studying? | OK", Driver.texts(popup()));
		play(5000);
		// Five more seconds pass with the prompt showing, yet time stays 00:01:00, so playback is
		// held until OK.
		assertEquals("00:01:00/00:02:00", time());
		tap(R.id.rightBtn);
		play(2000);
		assertEquals("00:01:02/00:02:00", time());
		Driver.waitFor(() -> player().getStudyTime() > 0);
		c.pause().stop().destroy();
		List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("mlds");
		// The last "mlds" log line's second word is a fraction compared with 30/120 = 0.25, i.e.
		// more than 30 of the 120 seconds studied.
		assertTrue(Float.parseFloat(log.get(log.size() - 1).msg.split(" ")[1]) > 30f / 120);
	}

	@Test
	public void cancelOnResumePopupStartsFromZero() {
		course(0);
		// leftBtn is Start over, so playback begins at zero rather than the stored 12 s.
		tap(R.id.leftBtn);
		PrintStream out = System.out;
		ByteArrayOutputStream ticks = new ByteArrayOutputStream();
		// Captures System.out to count progress ticks; the finally restores it even when play
		// fails.
		System.setOut(new PrintStream(ticks));
		try {
			play(2000);
		} finally {
			System.setOut(out);
		}
		assertEquals("00:00:02/00:02:00", time());
		// one progress loop, a tick each 100 ms (two would give twice as many)
		assertTrue(ticks.toString().lines().filter(l -> l.matches("\\d+")).count() < 30);
	}

	@Test
	public void audioNotCompletedShowsLogosAndNoSeeking() throws Exception {
		// Item 3 is a 3-second audio that was not completed: no resume prompt and no landscape.
		course(3);
		Driver.waitFor(() -> time().endsWith("00:00:03"));
		assertNull(popup());
		assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		play(1000);
		assertEquals("00:00:01/00:00:03", time());
		// The seekbar stays disabled for this not-completed audio.
		assertFalse(a.findViewById(R.id.seekbar).isEnabled());
		assertEquals(View.VISIBLE, a.findViewById(R.id.playLogo).getVisibility());
		a.findViewById(R.id.video_start_btn).performClick();
		// Pausing swaps playLogo for playLogoStop.
		assertEquals(View.VISIBLE, a.findViewById(R.id.playLogoStop).getVisibility());
		long studied = player().getStudyTime();
		// Sleeps in real time as well as idling the looper, so a study timer on either clock would
		// have had time to advance while paused.
		Thread.sleep(2200);
		Driver.idle();
		assertEquals(studied, player().getStudyTime());
		a.findViewById(R.id.playViewImg).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.playLogo).getVisibility());
	}
}
