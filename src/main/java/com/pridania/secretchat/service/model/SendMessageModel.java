/*
 * Holds three text values, id, msgId and timestamp, on top of whatever BaseModel carries. The
 * timestamp is kept as a String, so any time arithmetic needs parsing first.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class SendMessageModel extends BaseModel{
	private static final long serialVersionUID = 9133962309600372544L;
	private String id;
	private String msgId;
	private String timestamp;
	public String getId() {
		return id;
	}
	public String getMsgId() {
		return msgId;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
