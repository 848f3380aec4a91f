package com.pelvolix.mlds.business.train.controller;

import android.widget.Button;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * user_status: "0" or empty not signed up, "1" not signed up in a class that needs approval, "2" waiting for
 * approval, "3" signed up, any other (e.g. "4", admitted) signs in by scanning the class code.
 */
public class TrainClassRoleManage {
	public static void displayBtnStatus(Button button, TrainClassDetail bean) {
		String status = bean.getUser_status();
		button.setEnabled(!"2".equals(status));
		button.setText(isWaitConfirm(status) ? R.string.train_btn_sign_up
				: button.isEnabled() ? R.string.train_btn_scan : R.string.train_btn_wait);
	}

	/** True while the sign-up waits for the user: the button signs up instead of scanning. */
	public static boolean isWaitConfirm(String userStatus) {
		return isNotSignUp(userStatus) || "1".equals(userStatus);
	}

	public static boolean isNotSignUp(String userStatus) {
		return StringUtils.isEmpty(userStatus) || "0".equals(userStatus);
	}

	/** axatp "0" or empty: a sign-up code (apply); otherwise a sign-in code (applyConfirm). */
	public static boolean isNotSignUpAxatp(String axatp) {
		return isNotSignUp(axatp);
	}
}
