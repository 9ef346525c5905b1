/*
 * Pairs a listid string with a UserInfoModel; both fields start null and the accessors store and
 * return the given references unchanged.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.service.model.UserInfoModel;

public class DynamicLikeModel extends BaseBean {

	private String		listid;
	private UserInfoModel	userinfo;

	public String getListid() {
		return listid;
	}

	public UserInfoModel getUserinfo() {
		return userinfo;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public void setUserinfo(UserInfoModel userinfo) {
		this.userinfo = userinfo;
	}

}
