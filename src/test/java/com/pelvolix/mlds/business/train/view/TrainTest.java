/*
 * Robolectric tests of the training screens: the class tabs, the sign-up screen, the class detail
 * tabs with schedule, surveys and community, and the QR scans that sign in or open exams and
 * questionnaires. Each test first shapes the stub server's JSON, such as a class's approval, full
 * or community_id field or user 1001's status in its members, and then drives the screens.
 * required() reaches a class through the more-required list, and waitNext() takes the screen a
 * click started. scan() stands in for the scanner by feeding a result string back to the activity,
 * and toast() clears each toast it reads.
 */
package com.pelvolix.mlds.business.train.view;

import static org.junit.Assert.*;
import static com.pelvolix.mlds.Driver.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.Driver;
import com.pelvolix.mlds.business.community.view.ClassmateListActivity;
import com.pelvolix.mlds.business.community.view.SendTalkActivity;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.main.view.MoreObligatoryActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.activity.PhotoViewActivity;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.utils.DrawableUtils;
import com.pelvolix.mlds.component.qr.MipcaActivityCapture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrainTest {

	@Before
	public void setUp() throws Exception {
		Driver.server();
		Driver.aliceOnSite();
	}

	/** Opens the required item at pos of the "more" list: the class screen it leads to. */
	private static Activity required(int pos) {
		Activity more = Driver.open(MoreObligatoryActivity.class, new Intent()).get();
		ListView l = ((PullToRefreshListView) more.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Item pos sits at list position pos + 1, so pos 0 clicks position 1 and pos 8 clicks
		// position 9; first the wait asks for more than pos + 2 rows.
		Driver.waitFor(() -> l.getAdapter().getCount() > pos + 2);
		l.performItemClick(null, pos + 1, 0);
		return waitNext();
	}

	private static Activity waitNext() {
		Driver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return Driver.next();
	}

	private static void member(String cls, String status) {
		// The class id's second character picks the train entry: "k1" gives '1' - '1' = 0 and "k2"
		// gives 1, so only one-digit ids fit. The tests show what the statuses do. "4" offers the
		// class code scan, scanning that code sets "3", and confirming an approval sign-up sets
		// "2".
		server.StubServer.data.getJSONArray("train").getJSONObject(cls.charAt(1) - '1').getJSONObject("members").put("1001", status);
	}

	/** Taps v, checks the scanner was started for request, and answers it with code. */
	private static void scan(Activity a, View v, int request, String code) {
		v.performClick();
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(request, r.requestCode);
		// Keeps the scanner Intent. The loop below then empties the application's queue of started
		// screens, so a later waitNext() returns only a screen that the scan result starts.
		Intent i = r.intent;
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
		assertEquals(MipcaActivityCapture.class.getName(), i.getComponent().getClassName());
		// Delivers the code under "result" as the scanner's RESULT_OK answer, then idles so the
		// activity handles it.
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("result", code));
		Driver.idle();
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		Driver.idle();
	}

	private static String toast() {
		Driver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		String t = ShadowToast.getTextOfLatestToast();
		// Clearing the toast makes the next toast() wait for a new one instead of returning this
		// text again.
		ShadowToast.reset();
		return t;
	}

	@Test
	public void trainTabsOpenOnPublicClassesOrOnMyClassesAlone() {
		Activity main = Driver.open(MainActivity.class, new Intent()).get();
		ViewGroup entries = main.findViewById(R.id.home_entries);
		Driver.waitFor(() -> entries.getChildCount() > 1);
		// Entry 1 opens the training tabs, which start on rb1 with the open classes.
		entries.getChildAt(1).performClick();
		Activity tabs = Driver.next();
		Driver.waitFor(() -> texts(tabs).equals("Training | Open classes | My classes | Community | Leadership Class | Project Class | Approval Class"));
		assertTrue(((RadioButton) tabs.findViewById(R.id.rb1)).isChecked());
		assertTrue(openClass(tabs, 0) instanceof TrainSignUpActivity);
		tap(tabs, R.id.rb3);
		assertTrue(texts(tabs).endsWith("Community | Community"));
		// After rb5 is chosen, item 2 of hozl_list opens the user's own classes, where the tab
		// group rgHost is hidden.
		tap(main, R.id.rb5);
		((AdapterView<?>) main.findViewById(R.id.hozl_list)).performItemClick(null, 2, 2);
		Activity mine = Driver.next();
		Driver.waitFor(() -> texts(mine).equals("My classes | Project Class | Finance Class | Approval Class"));
		assertEquals(View.GONE, mine.findViewById(R.id.rgHost).getVisibility());
		assertTrue(openClass(mine, 0) instanceof TrainDetailTabActivity);
	}

	/** Taps the class at pos of the first tab's list: the screen it opens. */
	private static Activity openClass(Activity tabs, int pos) {
		ListView list = (ListView) ((ViewGroup) tabs.findViewById(R.id.train_tab_content)).getChildAt(0);
		// Unlike required(), pos is used unchanged as the list position.
		list.performItemClick(list.getChildAt(pos), pos, 0);
		return waitNext();
	}

	@Test
	public void signUpScreenShowsTheClassAndSignsUp() {
		Activity a = required(0);
		assertTrue(a instanceof TrainSignUpActivity);
		// Waits for Cases, the last schedule entry shown, so that the full text below can be
		// compared.
		Driver.waitFor(() -> texts(a).contains("Cases"));
		assertEquals("Leadership Class | Share | Three days of leadership | Dr. Li | Professor | Ms. Zhao | Coach | Schedule | "
				+ "Opening | 05-01 09:00 | Goals | 05-01 14:00 | Teams | 05-02 09:00 | Feedback | 05-02 14:00 | Cases | 05-03 09:00 | "
				+ "Bring a laptop | Sign up", texts(a));
		// Expanding both lists reveals Mr. Sun and Closing, which the collapsed view left out.
		a.findViewById(R.id.iv_lecturer_up_or_down).performClick();
		a.findViewById(R.id.iv_schedule_up_or_down).performClick();
		Driver.idle();
		assertTrue(texts(a).contains("Mr. Sun | Engineer") && texts(a).contains("Closing"));
		((ListView) a.findViewById(R.id.lv_lecturer)).performItemClick(null, 2, 0);
		// The expanded lecturer list reads Dr. Li, Ms. Zhao, Mr. Sun, so position 2 must open Mr.
		// Sun.
		Activity lecturer = waitNext();
		assertTrue(lecturer instanceof LecturerDetailActivity);
		assertTrue(texts(lecturer), texts(lecturer).contains("Mr. Sun"));
		Driver.waitFor(() -> !DrawableUtils.equalsByAddress(a.findViewById(R.id.iv_address)));
		a.findViewById(R.id.iv_address).performClick();
		assertTrue(Driver.next() instanceof PhotoViewActivity);
		a.findViewById(R.id.common_activity_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		// With no approval field, signing up opens the class detail tabs and finishes the sign-up
		// screen.
		a.findViewById(R.id.btn_opt).performClick();
		Activity detail = waitNext();
		assertTrue(detail instanceof TrainDetailTabActivity);
		assertTrue(a.isFinishing());
		detail.findViewById(R.id.back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void anApprovalClassAsksFirstAndAFullClassRefuses() {
		JSONObject k1 = server.StubServer.data.getJSONArray("train").getJSONObject(0);
		// Without a site map the address image only shows a toast, and approval "1" makes sign-up
		// ask in a popup first.
		k1.remove("site_map_url");
		k1.put("approval", "1");
		Activity a = required(0);
		a.findViewById(R.id.iv_address).performClick();
		assertEquals("No map of the address", toast());
		Button opt = a.findViewById(R.id.btn_opt);
		assertEquals("Sign up", opt.getText());
		opt.performClick();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(Driver.texts(pw.getContentView()).contains("Sign-up needs approval. Go on?"));
		// Confirming sends the request. The server then holds status "2" for user 1001, and the
		// screen stays open.
		pw.getContentView().findViewById(R.id.rightBtn).performClick();
		Driver.waitFor(() -> "2".equals(k1.getJSONObject("members").get("1001")));
		Driver.idle();
		assertFalse(a.isFinishing());
		// A full class, with the status reset to "0", refuses sign-up on a freshly opened screen.
		// The first screen is still open and is closed last.
		k1.put("full", "1");
		member("k1", "0");
		required(0).findViewById(R.id.btn_opt).performClick();
		assertEquals("Sign-up failed", toast());
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void anAdmittedUserSignsInWithTheClassCodeOnly() {
		member("k1", "4");
		Activity a = required(0);
		Button opt = a.findViewById(R.id.btn_opt);
		assertEquals("Scan the class code", opt.getText());
		// The button must start the scanner with request code 20. "k2,1" belongs to the other
		// class and is refused with a toast, while "k1,1" signs in and moves the status from "4"
		// to "3".
		scan(a, opt, 20, "k2,1");
		assertEquals("This code is not for this class", ShadowToast.getTextOfLatestToast());
		scan(a, opt, 20, "k1,1");
		Activity detail = waitNext();
		assertTrue(detail instanceof TrainDetailTabActivity);
		assertEquals("3", server.StubServer.data.getJSONArray("train").getJSONObject(0).getJSONObject("members").get("1001"));
	}

	@Test
	public void classDetailTabsShowTheClassAndItsCommunity() {
		// Item 8 of the more-required list is Project Class, which is train entry 1, the entry the
		// other tests change.
		Activity a = required(8);
		assertTrue(a instanceof TrainDetailTabActivity);
		assertEquals("Project Class | Share | Projects\nBring your plan | Guide | Schedule | Surveys | Classmates", texts(a));
		tap(a, R.id.rb2);
		Driver.waitFor(() -> texts(a).contains("Kick-off | 06-01 09:00 | Review | 06-02 09:00"));
		tap(a, R.id.rb3);
		assertTrue(texts(a).contains("Scan a questionnaire code"));
		tap(a, R.id.rb4);
		Driver.waitFor(() -> texts(a).contains("Alice Chen: See you Monday"));
		a.findViewById(R.id.iv_edit).performClick();
		// The post screen is started for a result. The test opens it from that Intent, sends the
		// text, and passes its result code back, after which the community list shows the new post
		// first.
		Intent send = shadowOf(a).getNextStartedActivityForResult().intent;
		Activity talk = Driver.open(SendTalkActivity.class, send).get();
		((EditText) talk.findViewById(R.id.community_talk_content)).setText("Room 4 today");
		talk.findViewById(R.id.community_talk_send).performClick();
		Driver.waitFor(talk::isFinishing);
		shadowOf(a).receiveResult(send, shadowOf(talk).getResultCode(), null);
		Driver.waitFor(() -> texts(a).contains("Alice Chen: Room 4 today | Alice Chen: See you Monday"));
		a.findViewById(R.id.iv_friend).performClick();
		Activity mates = Driver.next();
		assertTrue(mates instanceof ClassmateListActivity);
		Driver.waitFor(() -> texts(mates).contains("Carol Wu\nAlice Chen"));
		tap(a, R.id.rb1);
		a.findViewById(R.id.common_activity_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aClassWithoutCommunityKeepsTheLastTab() {
		// An empty community_id makes the community tab refuse with a toast and keep rb2 checked.
		server.StubServer.data.getJSONArray("train").getJSONObject(1).put("community_id", "");
		Activity a = required(8);
		tap(a, R.id.rb2);
		tap(a, R.id.rb4);
		assertEquals("This class has no community", toast());
		assertTrue(((RadioButton) a.findViewById(R.id.rb2)).isChecked());
	}

	@Test
	public void classScansOpenExamsAndQuestionnaires() {
		Activity a = required(8);
		View sign = a.findViewById(R.id.btn_sgin);
		// Scan codes are comma-separated, and the pairs below show their effects. "1,1,e1,0" opens
		// an exam and "0,1,v1,b,c" opens a questionnaire. A 0 in the second field, as in
		// "1,0,e1,0" and "0,0,v1,b,c", is refused. e2 with a fifth field reports that results are
		// not ready. A class code such as "k2,1" is refused here.
		scan(a, sign, 1, "1,1,e1,0");
		assertTrue(waitNext() instanceof ExamDetailActivity);
		scan(a, sign, 1, "1,1,e2,0,1");
		assertEquals("Results are not available yet", toast());
		scan(a, sign, 1, "1,1,e1,0,1");
		assertTrue(waitNext() instanceof ExamDetailActivity);
		scan(a, sign, 1, "0,1,v1,b,c");
		Activity survey = waitNext();
		assertTrue(survey instanceof BaseHTMLActivity);
		assertTrue(texts(survey).startsWith("Course Survey"));
		scan(a, sign, 1, "0,1,v2,b,c");
		assertEquals("You cannot take this survey", toast());
		scan(a, sign, 1, "0,0,v1,b,c");
		assertEquals("You cannot take this survey", toast());
		scan(a, sign, 1, "1,0,e1,0");
		assertEquals("You cannot take this exam", toast());
		scan(a, sign, 1, "k2,1");
		assertEquals("Already signed up or invalid code", toast());
		// With class_status "1", a newly opened screen refuses the same exam code that opened an
		// exam above.
		server.StubServer.data.getJSONArray("train").getJSONObject(1).put("class_status", "1");
		Activity open = required(8);
		scan(open, open.findViewById(R.id.btn_sgin), 1, "1,1,e1,0");
		assertEquals("Sign-in is not open", toast());
	}

	@Test
	public void aStudentRefusedTheExamSeesWhyWhileTheTeacherOpensIt() {
		Activity a = required(8);
		scan(a, a.findViewById(R.id.btn_sgin), 1, "1,1,e2,0");
		assertEquals("You cannot take this exam", toast());
		UserBean carol = new UserBean();
		// After a UserBean with id 1003 is saved, a fresh screen scanning the same e2 code opens
		// the exam instead of refusing it.
		carol.setMy_id("1003");
		carol.save();
		Activity t = required(8);
		scan(t, t.findViewById(R.id.btn_sgin), 1, "1,1,e2,0");
		assertTrue(waitNext() instanceof ExamDetailActivity);
	}
}
