/*
 * Holds a group's members as GroupMemberModel entries, along with its names, icon, creater and
 * four int settings, through plain accessors over BaseModel.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class GroupInfoModel extends BaseModel{
	/**
	 * 群信息
	 */
	private static final long serialVersionUID = -3323962133215571109L;
	/**
	 * getData returns the stored list itself, so changes made to the returned list are changes to
	 * this object's list.
	 */
	private List<GroupMemberModel> data;
	/**
	 * groupNickName and groupName are separate fields, and neither getter falls back to the other.
	 */
	private String groupNickName;
	/**
	 * haveName, receiveMsg, isSaveContacts and isShowName are ints that read 0 until set. The code
	 * gives no meaning to their values, so callers decide how to read them.
	 */
	private int haveName;
	private int receiveMsg;
	private int isSaveContacts;
	private int isShowName;
	private String groupName;
	private String icon;
	private String creater;
	public String getCreater() {
		return creater;
	}
	public List<GroupMemberModel> getData() {
		return data;
	}
	public String getGroupName() {
		return groupName;
	}
	public String getGroupNickName() {
		return groupNickName;
	}
	public int getHaveName() {
		return haveName;
	}
	public String getIcon() {
		return icon;
	}
	public int getIsSaveContacts() {
		return isSaveContacts;
	}
	public int getIsShowName() {
		return isShowName;
	}
	public int getReceiveMsg() {
		return receiveMsg;
	}
	public void setCreater(String creater) {
		this.creater = creater;
	}
	public void setData(List<GroupMemberModel> data) {
		this.data = data;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setGroupNickName(String groupNickName) {
		this.groupNickName = groupNickName;
	}
	public void setHaveName(int haveName) {
		this.haveName = haveName;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setIsSaveContacts(int isSaveContacts) {
		this.isSaveContacts = isSaveContacts;
	}
	public void setIsShowName(int isShowName) {
		this.isShowName = isShowName;
	}
	public void setReceiveMsg(int receiveMsg) {
		this.receiveMsg = receiveMsg;
	}
	
}
