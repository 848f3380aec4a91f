/*
 * Robolectric tests of the person tab. They check that its figures come from the server the first
 * time and from the saved PersonBean afterwards, how names and decimals show, the request error,
 * the study entries with their preset tabs, and links that need a network. Each test launches
 * alice or bob through MainScreen and opens the tab with rb5.
 */
package com.pelvolix.mlds.business.main.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.pelvolix.mlds.Driver;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.view.firstpage.MaketActivity;
import com.pelvolix.mlds.business.offline.view.OfflineActivity;
import com.pelvolix.mlds.business.person.bean.PersonBean;
import com.pelvolix.mlds.business.person.view.PersonCollectActivity;
import com.pelvolix.mlds.business.person.view.PersonEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest extends MainScreen {

	/**
	 * Launches the user, selects the person tab and waits until its content text starts with the
	 * expected prefix.
	 */
	private void me(String user, String shown) throws Exception {
		launch(user);
		click(R.id.rb5);
		Driver.waitFor(() -> text(R.id.content).startsWith(shown));
	}

	@Test
	public void figuresComeFromTheServerOnceThenFromTheStore() throws Exception {
		me("alice", "Alice Chen | Demo College | Level 3 | Credits | 12.50 | Hours | 30 | Points | 100");
		Driver.waitFor(() -> ((ImageView) m.findViewById(R.id.head_img)).getDrawable() != null);
		PersonBean p = DataSupport.findLast(PersonBean.class);
		assertEquals(12.5, p.getCredit(), 0);
		// Changes the saved row directly; seeing Level 4 and 7 points on the next visit proves the
		// tab reads the store, not the server.
		p.setLevel("4");
		p.setIntegral(7);
		p.save();
		click(R.id.rb1);
		click(R.id.rb5);
		assertTrue(text(R.id.content).startsWith("Alice Chen | Demo College | Level 4 | Credits | 12.50 | Hours | 30 | Points | 7"));
	}

	@Test
	public void anEmptyNameShowsNoneAndDecimalsStay() throws Exception {
		// bob has no name, so "No name" shows; 8 credits shows without decimals, while 4.25 hours
		// keeps them.
		me("bob", "No name | Level 1 | Credits | 8 | Hours | 4.25 | Points | 60");
	}

	@Test
	public void unreadableFiguresShowTheRequestError() throws Exception {
		launch("alice");
		// Changed after launch but before the tab opens, so only the person request gets the
		// unreadable credit.
		StubServer.data.getJSONArray("user").getJSONObject(0).getJSONObject("person").put("credit", "many");
		click(R.id.rb5);
		Driver.waitFor(() -> m.getString(R.string.common_request_exception).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void studyEntriesPresetTheirTabAndOpenInOrder() throws Exception {
		me("alice", "Alice");
		android.view.ViewGroup list = m.findViewById(R.id.hozl_list);
		assertEquals("My courses | My documents | My classes | My exams | My questions | My community | My paths | My topics",
				Driver.texts(list));
		String[] opened = { "course.view.CourseActivity", "doc.view.DocActivity", "train.view.TrainTabActivity",
				"exam.view.ExamActivity", "ask.view.AskTabActivity", "community.view.CommunityTabActivity",
				"path.view.PathActivity", "topic.view.TopicMyActivity" };
		// Eight entries in list order, each of which must start the screen named at the same
		// index.
		for (int i = 0; i < 8; i++) {
			list.getChildAt(i).performClick();
			assertEquals("com.pelvolix.mlds.business." + opened[i], Driver.next().getClass().getName());
		}
		// These fragmentPosition fields are static, so each keeps the value its own entry set; the
		// topic entry is not checked.
		assertArrayEquals(new int[] { 1, 2, 1, 2, 3, 1, 1 }, new int[] {
				com.pelvolix.mlds.business.course.view.CourseActivity.fragmentPosition,
				com.pelvolix.mlds.business.doc.view.DocActivity.fragmentPosition,
				com.pelvolix.mlds.business.train.view.TrainTabActivity.fragmentPosition,
				com.pelvolix.mlds.business.exam.view.ExamActivity.fragmentPosition,
				com.pelvolix.mlds.business.ask.view.AskTabActivity.fragmentPosition,
				com.pelvolix.mlds.business.community.view.CommunityTabActivity.fragmentPosition,
				com.pelvolix.mlds.business.path.view.PathActivity.fragmentPosition });
	}

	@Test
	public void linksOpenEditFavouritesOfflineAndMarket() throws Exception {
		me("alice", "Alice");
		click(R.id.head_img);
		Activity edit = Driver.next();
		assertTrue(edit instanceof PersonEditActivity);
		assertTrue(Driver.texts(edit.getWindow().getDecorView()).contains("Alice Chen"));
		// The edit screen is started for a result with request code 50011.
		assertEquals(50011, shadowOf(m).getNextStartedActivityForResult().requestCode);
		click(R.id.collectLayout);
		assertTrue(Driver.next() instanceof PersonCollectActivity);
		click(R.id.offlineLayout);
		assertTrue(Driver.next() instanceof OfflineActivity);
		click(R.id.toMaket);
		assertTrue(Driver.next() instanceof MaketActivity);
		// With no network, the favourites link shows the network toast and starts nothing.
		noNetwork();
		click(R.id.collectLayout);
		assertEquals(m.getString(R.string.common_network_wrong), ShadowToast.getTextOfLatestToast());
		assertNull(started(true));
	}

	@Test
	public void managementMarketNeedsANetwork() throws Exception {
		launch("alice");
		// This market link sits on the main screen and is reached without opening the person tab.
		click(R.id.myfragment_to_maket_tv);
		assertTrue(Driver.next() instanceof MaketActivity);
		noNetwork();
		click(R.id.myfragment_to_maket_tv);
		assertEquals(m.getString(R.string.common_network_wrong), ShadowToast.getTextOfLatestToast());
		assertNull(started(true));
	}
}
