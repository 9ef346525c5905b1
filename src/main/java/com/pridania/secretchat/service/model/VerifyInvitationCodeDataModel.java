/*
 * Holds the details returned for an invitation code, namely the code, a user id, nickname and
 * icon, and the invite date, all as text in a Serializable bean.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;

public class VerifyInvitationCodeDataModel implements Serializable {

	private static final long serialVersionUID = -2806299490091036316L;
	private String code;
	private String icon;
	private String inviteDate;
	private String nickName;
	/**
	 * The lower-case i in userid gives accessors named getUserid and setUserid, unlike the userId
	 * used in other models.
	 */
	private String userid;

	public String getCode() {
		return code;
	}

	public String getIcon() {
		return icon;
	}

	public String getInviteDate() {
		return inviteDate;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserid() {
		return userid;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setInviteDate(String inviteDate) {
		this.inviteDate = inviteDate;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
