package com.pelvolix.mlds.business.train.view;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.fragment.PlainFragment;

public class ScheduleTabFragment extends PlainFragment {
	@Override
	protected String text() {
		return ((TrainDetailTabActivity) getActivity()).getClassDetailBean().getName() + "\n"
				+ getString(R.string.train_schedule_note);
	}
}
