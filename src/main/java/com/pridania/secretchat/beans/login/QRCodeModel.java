/*
 * Holds the contents of a scanned code as strings: a type tag, then friend fields (nickname, icon,
 * user id, VIP id) or group fields (owner id and name, group id and name). The fields are public
 * and also exposed through getters and setters, so both access paths read and write the same
 * state.
 */
package com.pridania.secretchat.beans.login;

import java.io.Serializable;

public class QRCodeModel implements Serializable{
	/**
	 * Fixed serialization id keeps serialized instances readable across builds as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 2168076170208213393L;
	// qr_friend:好友登录qr_group:群登录
	public	String qrCodeType;
    //好友昵称
    public	String nickName;
    //头像
    public String icon;
    //用户id
    public	String userId;
    //好友VIPid
    public	String vipUserId;
    //群主VIPid
    public String createrId;
    //群主昵称
    public	String createrName;
    //群id
    public	String groupId;
    //群名称
    public String groupName;

    
	/**
	 * Static accessor returning the fixed serialization id; it reads no instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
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
	public String getQrCodeType() {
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
	public void setQrCodeType(String qrCodeType) {
		this.qrCodeType = qrCodeType;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setVipUserId(String vipUserId) {
		this.vipUserId = vipUserId;
	}
}
