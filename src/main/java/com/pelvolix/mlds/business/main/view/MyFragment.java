/*
 * Shows the "my" screen and opens MaketActivity from one text view, but only when PhoneUtils
 * reports a working network; otherwise it shows the network-error toast. The network receiver
 * callbacks only log the change.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Intent;
import android.view.View;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.maket.view.firstpage.MaketActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;

/**
 * 我的管理界面
 */
public class MyFragment extends SimpleFragment implements NetWorkReceiverImpl {
	@Override
	protected void initEvent() {
		baseView.findViewById(R.id.myfragment_to_maket_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network check is made on every tap, so the market screen cannot be opened
				// while offline even though the view stays clickable.
				if(PhoneUtils.isNetworkOk(getActivity())){
					Intent intent = new Intent(getActivity(), MaketActivity.class);
					getActivity().startActivity(intent);
				}
				else{
					ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
				}
				
			}
		});

	}

	@Override
	public void netWorkConnected() {
		LogUtils.getLogger().i("联网");
	}

	@Override
	public void netWorkDisConnected() {
		LogUtils.getLogger().i("断网");
	}

	@Override
	public int getLayout() {
		return R.layout.main_fragment_my;
	}
}
