/*
 * Holds one contact's state as text fields, each coded by the digits in its field comment; every
 * field is null until set, which matches none of those codes.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * 将SharedPreferences里面存的某个联系人的状态转成BEAN
 */
public class UserStates extends BaseModel {

	private String isLook; // 提醒他人查看功能
	private String isRead;// 阅读状态(0:未读 1:已读)
	private String isStrangeShow; // 频道陌生人可见性(0:否，1:是)
	/**
	 * Holds a send state coded "0" to "3" according to its comment; for example, "2" means sending
	 * failed.
	 */
	private String msgId; // 消息状态 (0:等待发送， 1:发送中，2:发送失败，3:发送成功)
	private String remarkIcon; // 备注icon
	/**
	 * All codes are strings, so "1" and 1 are different values, and comparisons need string
	 * literals.
	 */
	private String status; // 好友状态(0:正常 1:PK中 2:被删除)
	private String title; // 备注title

	/**
	 * Identifies the contact; the other fields describe that one contact only.
	 */
	private String userId;// 联系人的id

	public String getIsLook() {
		return isLook;
	}

	public String getIsRead() {
		return isRead;
	}

	public String getIsStrangeShow() {
		return isStrangeShow;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getRemarkIcon() {
		return remarkIcon;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getUserId() {
		return userId;
	}

	public void setIsLook(String isLook) {
		this.isLook = isLook;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setIsStrangeShow(String isStrangeShow) {
		this.isStrangeShow = isStrangeShow;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setRemarkIcon(String remarkIcon) {
		this.remarkIcon = remarkIcon;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
