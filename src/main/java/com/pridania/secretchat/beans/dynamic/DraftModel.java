/*
 * Holds one saved draft of a dynamic: its content, title, pictures, place, time window, alert
 * settings and identifiers, all kept as strings apart from a check flag. Every field is private
 * and reached only through a plain getter and setter pair; no constructor or method checks or
 * converts values, so parsing and validation belong to the code that fills or reads a draft.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;

public class DraftModel extends BaseModel {

	/**
	 * Java serialization compares this value between a stored stream and the class; keeping it
	 * fixed lets drafts serialized before a compatible field change still load, while changing it
	 * makes them unreadable.
	 */
	private static final long serialVersionUID = 5268625605261115266L;

	private String address;
	/**
	 * A string even though it names minutes; it is returned exactly as set, with no numeric check.
	 */
	private String alertMinutes;
	private String content;
	private String createTime;
	private String draftId;
	private String draftState;
	private String draftType;
	private String dynamicType;
	/**
	 * Like starttime, held as free text; nothing here compares the two, so an end before the start
	 * is accepted.
	 */
	private String endtime;
	private String gmt;
	private String invitedTitle;

	private String isalert;
	private String model;

	private String oldId;
	private String picFirst;
	/**
	 * A single String, not a collection; any splitting into separate pictures happens outside this
	 * class.
	 */
	private String picList;
	private String shareId;

	private String showType;
	private String starttime;
	private String timezoom;
	private String title;
	private String usersId;
	/**
	 * Not set by any constructor, so a new draft starts unchecked (false) until setCheck is
	 * called.
	 */
	private boolean isCheck;

	public String getAddress() {
		return address;
	}

	public String getAlertMinutes() {
		return alertMinutes;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDraftId() {
		return draftId;
	}

	public String getDraftState() {
		return draftState;
	}

	public String getDraftType() {
		return draftType;
	}

	public String getDynamicType() {
		return dynamicType;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getGmt() {
		return gmt;
	}

	public String getInvitedTitle() {
		return invitedTitle;
	}

	public String getIsalert() {
		return isalert;
	}

	public String getModel() {
		return model;
	}

	public String getOldId() {
		return oldId;
	}

	public String getPicFirst() {
		return picFirst;
	}

	public String getPicList() {
		return picList;
	}

	public String getShareId() {
		return shareId;
	}

	public String getShowType() {
		return showType;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getTimezoom() {
		return timezoom;
	}

	public String getTitle() {
		return title;
	}

	public String getUsersId() {
		return usersId;
	}

	/**
	 * With setCheck below, JavaBeans naming exposes this flag as a property called check.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAlertMinutes(String alertMinutes) {
		this.alertMinutes = alertMinutes;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDraftId(String draftId) {
		this.draftId = draftId;
	}

	public void setDraftState(String draftState) {
		this.draftState = draftState;
	}

	public void setDraftType(String draftType) {
		this.draftType = draftType;
	}

	public void setDynamicType(String dynamicType) {
		this.dynamicType = dynamicType;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setGmt(String gmt) {
		this.gmt = gmt;
	}

	public void setInvitedTitle(String invitedTitle) {
		this.invitedTitle = invitedTitle;
	}

	public void setIsalert(String isalert) {
		this.isalert = isalert;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOldId(String oldId) {
		this.oldId = oldId;
	}

	public void setPicFirst(String picFirst) {
		this.picFirst = picFirst;
	}

	public void setPicList(String picList) {
		this.picList = picList;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setTimezoom(String timezoom) {
		this.timezoom = timezoom;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUsersId(String usersId) {
		this.usersId = usersId;
	}

}
