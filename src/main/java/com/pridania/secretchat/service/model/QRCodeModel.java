/*
 * Serializable bean for the content of a QR code: creator id and name, group id and name, icon,
 * user id, vip user id, nickname and an int qrCodeType. No method here inspects qrCodeType, so
 * which fields go with which type is left to callers. Unset fields stay null and the type stays 0.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;

/**
 * 
 * ClassName:QRCodeModel
 @Description 二维码信息Model
 */
public class QRCodeModel implements Serializable {

	private static final long serialVersionUID = 2168076170208213393L;
	private String createrId;
	private String createrName;
	private String groupName;
	private String icon;
	private String groupId;
	private String userId;
	private String vipUserId;
	private String nickName;
	/**
	 * A plain int that defaults to 0; this class gives no meaning to any particular value.
	 */
	private int qrCodeType;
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
