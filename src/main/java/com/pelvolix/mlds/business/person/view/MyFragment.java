/*
 * Adds an unread hint dot and a head-photo refresh to PersonFragment, both taken from the last
 * stored UserBean.
 */
package com.pelvolix.mlds.business.person.view;

import android.view.View;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.PersonFragment;
import com.pelvolix.mlds.common.base.bean.UserBean;

import org.litepal.crud.DataSupport;

/**
 * The main screen's "my" tab: the personal centre with its unread dot.
 */
public class MyFragment extends PersonFragment {

	@Override
	protected void initEvent() {
		super.initEvent();
		// The dot shows when unread_count is above zero and is otherwise INVISIBLE, so it keeps
		// its layout space. This needs a stored UserBean row.
		setHitImageGone(DataSupport.findLast(UserBean.class).getUnread_count() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	public void setHitImageGone(int viewStatus) {
		// Does nothing before the fragment's view exists.
		if (baseView != null) {
			baseView.findViewById(R.id.person_hint_img).setVisibility(viewStatus);
		}
	}

	public void updateImage() {
		if (getHead_img() != null) {
			getHead_img().showHead(DataSupport.findLast(UserBean.class).getHead_photo(), true);
		}
	}
}
