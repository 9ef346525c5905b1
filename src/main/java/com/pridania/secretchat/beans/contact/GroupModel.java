/*
 * Holds one group's name, id, creator, icon, per-user settings and member list as private fields.
 * They are reached only through the matching getters and setters. The int settings read 0 until
 * set. setMembers stores the given list itself, so later changes to that list show through
 * getMembers.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseBean;

import java.util.List;

public class GroupModel extends BaseBean {
	
	private String groupName;
	private String groupId; 
	private String creater;
	private String groupIcon;
	/**
	 * These flags are ints here, unlike the string flags in the friend models. Any value other
	 * than 0 counts as set only if callers treat it that way.
	 */
	private int isSaveContacts;
	private int haveName;
	private int isSave;
	private int isShowName;
	private int receiveMsg;
	private String bell;
	private String userMark;
	/**
	 * Members use FriendModel, so each member row carries the full profile type.
	 */
	private List<FriendModel> members;
	private String groupMark;

	public String getBell() {
		return bell;
	}

	public void setBell(String bell) {
		this.bell = bell;
	}
	public String getGroupMark() {
		return groupMark;
	}
	public void setGroupMark(String groupMark) {
		this.groupMark = groupMark;
	}
	public int getHaveName() {
		return haveName;
	}
	public void setHaveName(int haveName) {
		this.haveName = haveName;
	}
	public String getUserMark() {
		return userMark;
	}
	public void setUserMark(String userMark) {
		this.userMark = userMark;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getCreater() {
		return creater;
	}
	public void setCreater(String creater) {
		this.creater = creater;
	}
	public String getGroupIcon() {
		return groupIcon;
	}
	public void setGroupIcon(String groupIcon) {
		this.groupIcon = groupIcon;
	}
	public int getIsSaveContacts() {
		return isSaveContacts;
	}
	public void setIsSaveContacts(int isSaveContacts) {
		this.isSaveContacts = isSaveContacts;
	}
	public int getIsSave() {
		return isSave;
	}
	public void setIsSave(int isSave) {
		this.isSave = isSave;
	}
	
	public int getIsShowName() {
		return isShowName;
	}
	public void setIsShowName(int isShowName) {
		this.isShowName = isShowName;
	}
	public int getReceiveMsg() {
		return receiveMsg;
	}
	public void setReceiveMsg(int receiveMsg) {
		this.receiveMsg = receiveMsg;
	}
	public List<FriendModel> getMembers() {
		return members;
	}
	public void setMembers(List<FriendModel> members) {
		this.members = members;
	}

}
