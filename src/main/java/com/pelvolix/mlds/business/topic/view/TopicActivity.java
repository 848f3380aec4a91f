/*
 * Builds a two-tab topic screen. onCreate inflates the layout, and initView loads the tab titles,
 * creates the pager adapter and sets the title bar text. A BaseTabsPager is then built on the same
 * view with this activity as its callback, and setAdapter hands it the adapter. The adapter
 * creates each tab fragment on first request and stores it in the shared fragments array, which
 * the page-change listener also holds.
 */
package com.pelvolix.mlds.business.topic.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.axatp.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class TopicActivity extends BaseActivity implements TabsPagerCallBack {
	private View baseView;
	/**
	 * Created in initView and returned by setAdapter, so it is null if setAdapter is called before
	 * initView has run.
	 */
	private TabsFragmentAdapter adapter;
	/**
	 * 标题
	 */
	private String[] tabTitles;
	/**
	 * 最新话题
	 */
	private TopicNewPagerFragment topicNewAnswerPagerFragment;
	/**
	 * 推荐话题
	 */
	private TopicHotPagerFragment topicHotAnswerPagerFragment;
	/**
	 * Tab fragments indexed by tab position and filled by getItem as each fragment is first
	 * created; the same array is given to CarchPagerListener, so a slot stays null until its tab
	 * has been built.
	 */
	private RefreshCarchFragment[] fragments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.baseView = InflaterUtils.inflater(this, R.layout.topic_activity_main);
		setContentView(baseView);
		
		initView();
		
		// Sized 2 to match the two cases in getItem, and created before the pager and listener so
		// the array exists when they receive it and when getItem writes into it.
		fragments = new RefreshCarchFragment[2];
		BaseTabsPager tabsBuilder = new BaseTabsPager(baseView, this);
		tabsBuilder.setOnPageChangeListener(new CarchPagerListener(fragments));
	}

	private void initView() {
		this.tabTitles = ResourceUtils.getStringArray(R.array.topic_all_pager_tabs);
		this.adapter = new TabsFragmentAdapter(getSupportFragmentManager(), tabTitles);

		// titleShowName comes from the base activity; when it is empty the fixed topic menu string
		// is shown instead.
		if (!StringUtils.isEmpty(titleShowName)) {
			TitleView titleView = (TitleView) findViewById(R.id.title_bar_layout);
			titleView.setTitleAndBackEvent(titleShowName);
		} else {
			TitleView titleView = (TitleView) findViewById(R.id.title_bar_layout);
			titleView.setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_topic));
		}
	}	
	
	/**
	 * Non-static inner class so getItem can read and set the activity's fragment fields and the
	 * fragments array.
	 */
	public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {

		public TabsFragmentAdapter(FragmentManager fm, String[] titles) {
			super(fm, titles);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 gives the newest-topics fragment and 1 the recommended one; each is built
			// once, stored at its own index in fragments and reused on later calls, while any
			// other position returns null.
			switch (position) {
			case 0:
				if (topicNewAnswerPagerFragment == null) {
					topicNewAnswerPagerFragment = new TopicNewPagerFragment();
					fragments[0] = topicNewAnswerPagerFragment;
				}
				return topicNewAnswerPagerFragment;
				
			case 1:
				if (topicHotAnswerPagerFragment == null) {
					topicHotAnswerPagerFragment = new TopicHotPagerFragment();
					fragments[1] = topicHotAnswerPagerFragment;
				}
				return topicHotAnswerPagerFragment;
			}
			
			return null;
		}
		
	}
	
	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return this.adapter;
	}
}
