/*
 * A training class as IdNameBean plus plain string properties: the texts and links of the class,
 * and the user's identity and status in it. It also holds the class's list of lecturers.
 * CurrentUserRoleManage reads the identity and user status to decide the user's role and which
 * screen to open.
 */
package com.pelvolix.mlds.business.train.bean;

import com.pelvolix.mlds.common.base.bean.IdNameBean;

import java.util.List;

public class TrainClassDetail extends IdNameBean {
	private String cover;
	private String train_introduction;
	private String train_help;
	private String site_map_url;
	private String community_id;
	/**
	 * CurrentUserRoleManage.isStudent treats "1" as a student.
	 */
	private String identity;
	private String class_status;
	/**
	 * Decides the screen to open: "3" opens the detail tabs, and any other value, null included,
	 * opens sign-up. TrainClassRoleManage also maps it to the button state.
	 */
	private String user_status;
	/**
	 * The class's lecturers as LecturerBean; null if never set.
	 */
	private List<LecturerBean> list;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getTrain_introduction() {
		return train_introduction;
	}

	public void setTrain_introduction(String train_introduction) {
		this.train_introduction = train_introduction;
	}

	public String getTrain_help() {
		return train_help;
	}

	public void setTrain_help(String train_help) {
		this.train_help = train_help;
	}

	public String getSite_map_url() {
		return site_map_url;
	}

	public void setSite_map_url(String site_map_url) {
		this.site_map_url = site_map_url;
	}

	public String getCommunity_id() {
		return community_id;
	}

	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getClass_status() {
		return class_status;
	}

	public void setClass_status(String class_status) {
		this.class_status = class_status;
	}

	public String getUser_status() {
		return user_status;
	}

	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}

	public List<LecturerBean> getList() {
		return list;
	}

	public void setList(List<LecturerBean> list) {
		this.list = list;
	}
}
