/*
 * Holds the values carried by a QR code: an int type, a group id, name and creator, a user id,
 * nickname and icon, and vipUserId, each with a plain getter and setter and no checks between
 * them.
 */
package com.pridania.secretchat.beans.person;

import java.io.Serializable;

/**
 * @Description
 * 二维码bean
 */
public class QrCodeModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances serialized before a change to the class readable
	 * after it, as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 2168076170208213393L;
	/**
	 * Defaults to 0 until setQrCodeType is called, and no method in this class reads or checks the
	 * value beyond returning it.
	 */
	private int qrCodeType;//二维码类型
	private String groupId;//群ID
	private String groupName;//群名称
	private String createrName;//群创建者名字
	private String createrId;//创建者id
	private String nickName;//用户昵称
	private String userId;//用户id
	private String icon;//头像
	/**
	 * vipUserId is kept apart from userId, and nothing in this class copies one into the other.
	 */
	private String vipUserId;
	
	public String getCreaterId() {
		return createrId;
	}
	public String getCreaterName() {
		return createrName;
	}
	public String getGroupId() {
		return groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public String getIcon() {
		return icon;
	}
	public String getNickName() {
		return nickName;
	}
	public int getQrCodeType() {
		return qrCodeType;
	}
	public String getUserId() {
		return userId;
	}
	public String getVipUserId() {
		return vipUserId;
	}
	public void setCreaterId(String createrId) {
		this.createrId = createrId;
	}
	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setQrCodeType(int qrCodeType) {
		this.qrCodeType = qrCodeType;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setVipUserId(String vipUserId) {
		this.vipUserId = vipUserId;
	}

}
