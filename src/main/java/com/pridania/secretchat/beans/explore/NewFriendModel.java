/*
 * Holds one friend-list entry: an id, icon and nickname, a signature and a request state, all
 * strings exposed through getters and setters with no validation.
 */
package com.pridania.secretchat.beans.explore;

import com.pridania.secretchat.beans.base.BaseBean;

public class NewFriendModel extends BaseBean {
	private String id;
	private String user_icon;
	private String user_nick;
	private String sign;
	/**
	 * Kept as a string, so any state value is stored exactly as given and must be compared as
	 * text.
	 */
	private String request_state;

	
	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getRequest_state() {
		return request_state;
	}

	public void setRequest_state(String request_state) {
		this.request_state = request_state;
	}

	public String getId() {
		return id;
	}

	public String getUser_icon() {
		return user_icon;
	}

	public String getUser_nick() {
		return user_nick;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}

	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

}
