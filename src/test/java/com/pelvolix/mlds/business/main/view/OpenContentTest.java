/*
 * Robolectric tests of opening content from a share link given to StartActivity, or from a QR code
 * scanned through the home page's scan entry. launch builds the share URL and waits for the main
 * screen's home entries. opened returns each next started screen, which tests check by class and
 * shown text. scan draws a QR code as a camera preview frame, feeds it to the capture screen and
 * hands its result back to the main screen. RequiredItemsTest reuses returningUser, launch and
 * opened.
 */
package com.pelvolix.mlds.business.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.pelvolix.mlds.Driver.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelvolix.mlds.Driver;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.business.train.view.TrainSignUpActivity;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.qr.MipcaActivityCapture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenContentTest {

	@Before
	public void setUp() throws Exception {
		Driver.server();
		returningUser();
	}

	/** What login stored for alice, with auto-login on. */
	static void returningUser() {
		StartActivity.share_type = StartActivity.share_id = StartActivity.share_copid = "";
		Driver.returningUser();
		PreferencesDB.getInstance().setFirstOppen(false);
	}

	/** A returning user launches (from a share link when given); the main screen once its home page shows. */
	static Activity launch(String share) {
		Driver.open(StartActivity.class, share == null ? new Intent(Intent.ACTION_MAIN)
				: new Intent(Intent.ACTION_VIEW, Uri.parse("http://elearning.example/mlds/share?" + share)));
		// The first screen StartActivity starts is taken as the main screen, and a shared item, if
		// any, starts after it.
		Activity main = opened();
		ViewGroup entries = (ViewGroup) main.findViewById(R.id.home_entries);
		// Waiting for the entries ensures the home page is built before a test clicks one.
		Driver.waitFor(() -> entries.getChildCount() > 0);
		return main;
	}

	static Activity opened() {
		Driver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return Driver.next();
	}

	private static void scan(Activity main, String code) throws Exception {
		((ViewGroup) main.findViewById(R.id.home_entries)).getChildAt(3).performClick();
		// Only peeked, so Driver.next still takes the capture screen while this intent is kept to
		// send the result back.
		Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		MipcaActivityCapture capture = (MipcaActivityCapture) Driver.next();
		// The code is drawn at the camera preview size so each frame pixel maps to one matrix
		// cell.
		Camera.Size s = capture.camera.getParameters().getPreviewSize();
		BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, s.width, s.height);
		// A YUV 4:2:0 frame has width*height luma bytes followed by half as many chroma bytes; a
		// 4x2 preview gives 8 + 4 = 12 bytes.
		byte[] frame = new byte[s.width * s.height * 3 / 2];
		for (int i = 0; i < frame.length; i++)
			frame[i] = i >= s.width * s.height ? (byte) 128 : m.get(i % s.width, i / s.width) ? 0 : (byte) 255;
		shadowOf(capture.camera).invokePreviewCallback(frame);
		// A successful decode finishes the capture screen.
		assertTrue(capture.isFinishing());
		shadowOf(main).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	@Test
	public void topicShareOpensTheTopicAfterLogin() {
		launch("tid=8&oid=t1&cid=C01");
		Activity topic = opened();
		assertTrue(topic instanceof TopicDetailsActivity);
		assertTrue(texts(topic).contains("Start here"));
	}

	@Test
	public void classShareOpensTheClassScreenOfTheUsersRole() {
		launch("tid=4&oid=k2&cid=C01");
		assertTrue(opened() instanceof TrainDetailTabActivity);
		launch("tid=4&oid=k1&cid=C01");
		assertTrue(opened() instanceof TrainSignUpActivity);
	}

	@Test
	public void sharesThatCannotOpenOpenNothing() {
		// Wrong cid, missing cid, and course c3: each launches the main screen, but no further
		// screen starts.
		for (String share : new String[] { "tid=8&oid=t1&cid=C02", "tid=8&oid=t1", "tid=1&oid=c3&cid=C01" }) {
			launch(share);
			// Polls for 500 ms so that a late start would still be caught before the assertion.
			long end = System.currentTimeMillis() + 500;
			Driver.waitFor(() -> System.currentTimeMillis() > end);
			assertNull(share, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
	}

	@Test
	public void eachSharedTypeOpensItsDetailScreenShowingItsItemAndBackClosesIt() {
		Object[][] cases = { { "1&oid=c1", CourseDetailActivity.class, "Safety Basics" },
				{ "2&oid=p1", PathDetailActivity.class, "New Hire Path" },
				{ "3&oid=d1", DocDetailActivity.class, "Staff Handbook" },
				{ "5&oid=v1", SurveyDetailTwoActivity.class, "Course Survey" },
				{ "7&oid=e1", ExamDetailActivity.class, "Safety Exam" }, { "9&oid=g1", LiveDetailActivity.class, "Live Q&A" },
				{ "10&oid=q1", QQuestionDetailActivity.class, "How do I reset my badge?" },
				{ "11&oid=w1", QDiscussDetailActivity.class, "Best study habits" } };
		for (Object[] c : cases) {
			// c[0] holds both tid and oid, so the first case builds cid=C01&tid=1&oid=c1.
			launch("cid=C01&tid=" + c[0]);
			Activity a = opened();
			assertEquals(c[1], a.getClass());
			assertTrue(texts(a), texts(a).contains((String) c[2]));
			a.onBackPressed();
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void scannedExamCodeOpensTheExam() throws Exception {
		Activity main = launch(null);
		// The examId pair is found in either position among the semicolon-separated pairs.
		for (String code : new String[] { "examId=e1;from=qr", "from=qr;examId=e1" }) {
			scan(main, code);
			Activity exam = opened();
			assertTrue(exam instanceof ExamDetailActivity);
			assertTrue(texts(exam).contains("Safety Exam"));
		}
	}

	@Test
	public void scannedClassCodeSignsUpAndOpensTheClass() throws Exception {
		scan(launch(null), "k1,0");
		Activity a = opened();
		assertTrue(a instanceof TrainDetailTabActivity);
		assertTrue(texts(a).contains("Leadership Class"));
	}

	@Test
	public void scannedConfirmAnsweredZeroAndLongCodesShowTheirHints() throws Exception {
		Activity main = launch(null);
		// "k1,1" ends with the sign-up error toast and "1,1,e1,2" with the sign_detail_active
		// hint; neither starts a screen.
		scan(main, "k1,1");
		Driver.waitFor(() -> main.getString(R.string.train_sgin_up_errer).equals(ShadowToast.getTextOfLatestToast()));
		scan(main, "1,1,e1,2");
		assertEquals(main.getString(R.string.sign_detail_active), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
