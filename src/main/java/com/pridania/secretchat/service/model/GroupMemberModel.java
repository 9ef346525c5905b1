/*
 * Describes one group member by nickName, icon, groupMark and two ids, vipUserId and userId, and
 * it implements Serializable directly.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;

public class GroupMemberModel implements Serializable{
	
	/**
	 * 群成员
	 */
	private static final long serialVersionUID = 5389852575910519042L;
	private String nickName;
	private String icon;
	private String groupMark;
	/**
	 * vipUserId and userId are set independently, and nothing here derives one from the other.
	 */
	private String vipUserId;
	private String userId;
	public String getGroupMark() {
		return groupMark;
	}
	public String getIcon() {
		return icon;
	}
	public String getNickName() {
		return nickName;
	}
	public String getUserId() {
		return userId;
	}
	public String getVipUserId() {
		return vipUserId;
	}
	public void setGroupMark(String groupMark) {
		this.groupMark = groupMark;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setVipUserId(String vipUserId) {
		this.vipUserId = vipUserId;
	}
	
}
