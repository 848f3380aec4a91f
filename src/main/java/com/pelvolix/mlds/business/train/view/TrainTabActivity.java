/*
 * Hosts three training tab fragments under a RadioGroup, creating each one on its first selection
 * and switching the visible one into train_tab_content through RadioGroupFragmentManager. The
 * static fragmentPosition picks which radio child is clicked at startup. When it is 1, the tab bar
 * is hidden and the title becomes the "my class" string; otherwise the title is titleShowName, or
 * the train menu string when that is empty.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.axatp.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class TrainTabActivity extends BaseActivity {
	private RadioGroup mRgHost;
	private Fragment myClassTabFragment;
	private Fragment publicClassTabFragment;
	private Fragment communityTabFragment;
	private Fragment currentFragment;
	private RadioGroupFragmentManager manager;
	private View baseView;

	/**
	 * Static and read only in initUi, so its value when this activity is created decides the
	 * starting tab and title.
	 */
	public static int fragmentPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseView = InflaterUtils.inflater(this, R.layout.train_fragment_mian);
		setContentView(baseView);
		initUi();
	}
	
	private void initUi() {
		manager = new RadioGroupFragmentManager(getSupportFragmentManager(),R.id.train_tab_content);
		mRgHost = (RadioGroup) baseView.findViewById(R.id.rgHost);
		// Fragments are kept in fields, so selecting a tab again reuses its existing instance.
		mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//设置当前的Fragment
				switch (checkedId) {
				case R.id.rb1:
					if (publicClassTabFragment == null) {
						publicClassTabFragment = new PublicClassTabFragment();
					}
					setCurrentFragment(publicClassTabFragment);
					break;
				case R.id.rb2:
					if (myClassTabFragment == null) {
						myClassTabFragment = new MyClassTabFragment();
					}
					setCurrentFragment(myClassTabFragment);
					break;
				case R.id.rb3:
					if(communityTabFragment==null){
						communityTabFragment = new CommunityTabFragment();
					}
					setCurrentFragment(communityTabFragment);
					break;
				default:
					break;
				}
				// An unmatched id leaves currentFragment unchanged, so the previously shown
				// fragment is passed again, or null if none was chosen yet.
				manager.switchFragments(currentFragment);
			}
		});
		// The listener is set before this click, so clicking the child at fragmentPosition checks
		// it and runs the switch above.
		mRgHost.getChildAt(fragmentPosition).performClick();
		// With the tab bar gone only the fragment chosen above can be shown, and the title bar's
		// back event stays active.
		if(fragmentPosition==1){
			mRgHost.setVisibility(View.GONE);
			TitleView titleView = (TitleView) findViewById(R.id.title_bar_layout);
			titleView.setTitleAndBackEvent(ResourceUtils.getString(R.string.train_my_class));
		}else {
			if(!StringUtils.isEmpty(titleShowName)) {
				TitleView titleView = (TitleView) findViewById(R.id.title_bar_layout);
				titleView.setTitleAndBackEvent(titleShowName);
			}else {
				TitleView titleView = (TitleView) findViewById(R.id.title_bar_layout);
				titleView.setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_train));
			}
		}
	}
	
	private void setCurrentFragment(Fragment fragment) {
		this.currentFragment = fragment;
	}

}
