package com.pelvolix.mlds.common.constant;

import org.litepal.crud.DataSupport;

import com.pelvolix.mlds.common.base.bean.UserBean;

public class ThirdContants {

	/** The share link that StartActivity's VIEW filter reads back (tid, oid, cid). */
	public static String getUrl(String shareType, String id) {
		return "http://elearning.example/mlds/share?tid=" + shareType + "&oid=" + id + "&cid="
				+ DataSupport.findLast(UserBean.class).getCompany_id();
	}
}
