/*
 * Robolectric tests of the required-items screen opened from the home page's third entry. Its
 * study and finished tabs load rows a page at a time, and each row opens the screen for its item
 * type; a course that cannot open shows a hint or the offline copy. list finds a tab's
 * pull-to-refresh list by fragment tag and waits for a row count. row and tap address data rows
 * past the header, and pullUp drives touch events to load the next page.
 */
package com.pelvolix.mlds.business.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.Driver;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.train.view.TrainSignUpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequiredItemsTest {

	@Before
	public void setUp() throws Exception {
		Driver.server();
		OpenContentTest.returningUser();
	}

	/** The home page's "more" entry opened. */
	private static Activity more() {
		Activity main = OpenContentTest.launch(null);
		((ViewGroup) main.findViewById(R.id.home_entries)).getChildAt(2).performClick();
		return OpenContentTest.opened();
	}

	/** The list of the tab with that tag, once it holds n rows. */
	private static PullToRefreshListView list(Activity more, int tag, int n) {
		// Fragment tags are string resources, so the tag is resolved through the activity by
		// resource id.
		PullToRefreshListView v = (PullToRefreshListView) ((FragmentActivity) more).getSupportFragmentManager()
				.findFragmentByTag(more.getString(tag)).getView().findViewById(R.id.pull_refresh_list);
		ListView lv = v.getRefreshableView();
		// Counts only data rows, leaving out the header and footer views of the list.
		Driver.waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n);
		return v;
	}

	private static String row(PullToRefreshListView v, int i) {
		ListView lv = v.getRefreshableView();
		// Position i + 1 skips the leading header row, so row 0 is the first data row.
		return Driver.texts(lv.getAdapter().getView(i + 1, null, lv));
	}

	private static void tap(PullToRefreshListView v, int i) {
		v.getRefreshableView().performItemClick(null, i + 1, 0);
	}

	/** Swipes up until the list's end is in view and the swipe pulls. */
	private static void pullUp(PullToRefreshListView v) {
		// At most 9 swipes, stopping as soon as the list starts refreshing.
		for (int i = 0; i < 9 && !v.isRefreshing(); i++) {
			long t = SystemClock.uptimeMillis();
			// Each swipe is DOWN at y 400, MOVE to 380, 370 and 0, then UP; -1 only marks the UP
			// event and is clamped to 0.
			for (int y : new int[] { 400, 380, 370, 0, -1 })
				v.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 400 ? MotionEvent.ACTION_DOWN
						: y < 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 10, Math.max(y, 0), 0));
			Driver.idle();
		}
	}

	@Test
	public void studyAndFinishedTabsListTheirItemsAPageAtATime() {
		Activity more = more();
		PullToRefreshListView study = list(more, R.string.obligatory_fragment_tag_study, 10);
		assertEquals("Leadership Class | train", row(study, 0));
		// The first page holds 10 rows, and one pull up brings the total to 12.
		pullUp(study);
		list(more, R.string.obligatory_fragment_tag_study, 12);
		assertEquals("Approval Class | train", row(study, 11));
		more.findViewById(R.id.more_finish).performClick();
		// The finished tab loads its own 6 rows.
		assertEquals("Finance Class | train", row(list(more, R.string.obligatory_fragment_tag_finish, 6), 0));
	}

	@Test
	public void eachItemOpensTheScreenOfItsType() {
		PullToRefreshListView study = list(more(), R.string.obligatory_fragment_tag_study, 10);
		Class<?>[] screens = { TrainSignUpActivity.class, LiveDetailActivity.class, ExamDetailActivity.class,
				SurveyDetailTwoActivity.class, CourseDetailActivity.class };
		for (int i = 0; i < screens.length; i++) {
			tap(study, i);
			assertEquals(screens[i], OpenContentTest.opened().getClass());
		}
		// Row 5 is a path, and its cover URL reaches the detail screen inside the serialized
		// entity.
		tap(study, 5);
		Activity path = OpenContentTest.opened();
		assertTrue(path instanceof PathDetailActivity);
		assertEquals("http://elearning.example/files/cover.png",
				((PathDetailBean) path.getIntent().getSerializableExtra("serializeEntity")).getCover_url());
	}

	@Test
	public void coursesThatCannotPlayHereShowAHintOrTheOfflineCopy() {
		Activity more = more();
		PullToRefreshListView study = list(more, R.string.obligatory_fragment_tag_study, 10);
		// Row 6 is a course that cannot be viewed here, so a toast shows instead of a detail
		// screen.
		tap(study, 6);
		Driver.waitFor(() -> more.getString(R.string.can_view_course_detail).equals(ShadowToast.getTextOfLatestToast()));
		OfflineCourseInfoBean saved = new OfflineCourseInfoBean();
		saved.setCourse_id("c1");
		saved.setName("Safety Basics");
		saved.save();
		shadowOf((ConnectivityManager) more.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Offline, row 7 has no saved copy, so only the network toast shows.
		tap(study, 7);
		assertEquals(more.getString(R.string.common_network_wrong), ShadowToast.getTextOfLatestToast());
		// Offline, row 4, which opened a course detail screen while online, opens the offline
		// course list showing the saved copy instead.
		tap(study, 4);
		Activity offline = OpenContentTest.opened();
		assertTrue(offline instanceof OfflineCourseListActivity);
		assertTrue(Driver.texts(offline).contains("Safety Basics"));
	}
}
