/*
 * A template screen. onCreate inflates getLayout() into baseView, makes it the content, then calls
 * initView and then initEvent. Because of this order, both steps can find views in baseView. The
 * only click this class handles is the common back image, which finishes the screen.
 */
package com.pelvolix.mlds.common.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;

import java.util.List;

public abstract class SimpleActivity extends BaseActivity implements View.OnClickListener {
	protected View baseView;
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Inflated with no parent, and kept as baseView so that subclasses and getBaseView-style
		// lookups reach the same root.
		baseView = View.inflate(this, getLayout(), null);
		setContentView(baseView);
		initView();
		initEvent();
	}

	protected void initView() {
	}

	protected abstract void initEvent();

	public abstract int getLayout();

	public abstract SimpleControllerImpl getController();

	@Override
	public void onClick(View v) {
		// Only the back image is handled here, so a subclass that registers this listener on other
		// views must override onClick to act on them.
		if (v.getId() == R.id.common_activity_backImage) {
			finish();
		}
	}

	public interface SimpleControllerImpl {
		void setUIDao(List<Object> list, ListAdapter adapter, View baseView);

		void requestData(SimpleFragmentDao dao);

		SimpleFragmentDao getDao();
	}
}
