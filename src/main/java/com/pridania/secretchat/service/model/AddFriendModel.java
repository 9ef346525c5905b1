/*
 * Holds the string fields of a friend request (user id, type, message id, request text and
 * nickname), each read and written through plain accessors with no checks.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * Package-private access, so only classes in the model package can refer to this type.
 */
class AddFriendModel extends BaseModel {

	private static final long serialVersionUID = 5292329416777738675L;
	private String userId;//userId
	private String type;
	private String msgId;
	private String reqInfo;//申请信息
	private String nickName;
	
	
	public String getMsgId() {
		return msgId;
	}
	public String getNickName() {
		return nickName;
	}
	public String getReqInfo() {
		return reqInfo;
	}
	public String getType() {
		return type;
	}
	public String getUserId() {
		return userId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setReqInfo(String reqInfo) {
		this.reqInfo = reqInfo;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
