/*
 * Holds one user's entry for an event as twelve String fields with plain getters and setters over
 * BaseModel. Every value, including status, isUserSet, isStrangeShow and alertTime, is kept as
 * text, so callers must do any parsing or comparison.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class EventUser extends BaseModel{
	private static final long serialVersionUID = 6258625605268545266L;
	
	/**
	 * user_id and _id are separate fields, and neither setter touches the other, so callers must
	 * fill the one they later read.
	 */
	private String user_id;
	private String _id;
	/**
	 * nickName and user_nickname are likewise independent, and getNickName never falls back to
	 * user_nickname when nickName is null.
	 */
	private String nickName;
	private String user_nickname;
	private String remark;
	private String status;
	private String icon;
	private String eventid;
	private String isUserSet;
	/**
	 * remarkIcon is stored apart from icon, and setting one leaves the other as it was.
	 */
	private String remarkIcon;
	/**
	 * alertTime is a String, so an unset value reads null rather than zero.
	 */
	private String alertTime;
	private String isStrangeShow;

	public String getAlertTime() {
		return alertTime;
	}

	public String getEventid() {
		return eventid;
	}

	public String getIcon() {
		return icon;
	}

	public String getIsStrangeShow() {
		return isStrangeShow;
	}

	public String getIsUserSet() {
		return isUserSet;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRemark() {
		return remark;
	}

	public String getRemarkIcon() {
		return remarkIcon;
	}

	public String getStatus() {
		return status;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public String get_id() {
		return _id;
	}

	public void setAlertTime(String alertTime) {
		this.alertTime = alertTime;
	}

	public void setEventid(String eventid) {
		this.eventid = eventid;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIsStrangeShow(String isStrangeShow) {
		this.isStrangeShow = isStrangeShow;
	}

	public void setIsUserSet(String isUserSet) {
		this.isUserSet = isUserSet;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRemarkIcon(String remarkIcon) {
		this.remarkIcon = remarkIcon;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

}
