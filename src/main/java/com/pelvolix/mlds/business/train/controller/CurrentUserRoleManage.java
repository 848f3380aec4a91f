/*
 * Static helpers for a training class. One checks whether an identity is a student. The other
 * opens TrainDetailTabActivity or TrainSignUpActivity, passing the detail under
 * train_class_detail.
 */
package com.pelvolix.mlds.business.train.controller;

import android.app.Activity;

import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.business.train.view.TrainSignUpActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

/** identity "1" is a student; user_status "3" is signed up. */
public class CurrentUserRoleManage {
	public static boolean isStudent(String identity) {
		// Comparing from the literal side makes a null identity read as not a student.
		return "1".equals(identity);
	}

	public static void intoDetail(Activity activity, TrainClassDetail bean) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("train_class_detail", bean);
		// Only a user_status of exactly "3" opens the detail tabs; any other value goes to
		// sign-up.
		ActivityUtils.startActivity(activity, "3".equals(bean.getUser_status()) ? TrainDetailTabActivity.class
				: TrainSignUpActivity.class, map);
	}
}
