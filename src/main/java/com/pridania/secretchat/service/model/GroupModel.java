/*
 * Holds one group's name, icon, creater, ids and settings over BaseModel, with each field read and
 * written through its own accessor.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class GroupModel extends BaseModel{

	/**
	 * 群信息Model
	 */
	private static final long serialVersionUID = 572777202902321851L;
	private String groupName;
	private String icon;
	private String creater;
	/**
	 * id and clientId are distinct fields that callers fill separately.
	 */
	private String id;
	private String clientId;
	private String type;
	/**
	 * haveName and receiveMsg are ints that read 0 until set, while isSave and type are Strings
	 * that read null.
	 */
	private int haveName;
	private int receiveMsg;
	private String isSave;
	public String getClientId() {
		return clientId;
	}
	public String getCreater() {
		return creater;
	}
	public String getGroupName() {
		return groupName;
	}
	public int getHaveName() {
		return haveName;
	}
	public String getIcon() {
		return icon;
	}
	public String getId() {
		return id;
	}
	public String getIsSave() {
		return isSave;
	}
	public int getReceiveMsg() {
		return receiveMsg;
	}
	public String getType() {
		return type;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public void setCreater(String creater) {
		this.creater = creater;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setHaveName(int haveName) {
		this.haveName = haveName;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsSave(String isSave) {
		this.isSave = isSave;
	}
	public void setReceiveMsg(int receiveMsg) {
		this.receiveMsg = receiveMsg;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * isNamed is separate from haveName, so setting one leaves the other unchanged. Under
	 * JavaBeans naming its property is named.
	 */
	private boolean isNamed;

	public boolean isNamed() {
		return isNamed;
	}

	public void setNamed(boolean named) {
		isNamed = named;
	}
}
