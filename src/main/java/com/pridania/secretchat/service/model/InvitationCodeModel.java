/*
 * Describes one invitation code with userid, createDate, outDate, inviteTimes and an isValid flag,
 * and it implements Serializable directly.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;

public class InvitationCodeModel implements Serializable{
	/**
	 * 邀请码
	 */
	private static final long serialVersionUID = -2079140990499888295L;
	/**
	 * invitationCode and code are independent fields, and getCode does not fall back to
	 * invitationCode.
	 */
	private String invitationCode;
	/**
	 * Both dates and inviteTimes are Strings, so any comparison or counting needs parsing by the
	 * callers.
	 */
	private String  outDate;
	private String userid;
	private String  createDate;
	private String inviteTimes;
	private String code;
	/**
	 * isValid reads false until setValid is called, and under JavaBeans naming its property is
	 * valid.
	 */
	private boolean isValid;
	
	public String getCode() {
		return code;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getInvitationCode() {
		return invitationCode;
	}
	public String getInviteTimes() {
		return inviteTimes;
	}
	public String getOutDate() {
		return outDate;
	}
	public String getUserid() {
		return userid;
	}
	public boolean isValid() {
		return isValid;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}
	public void setInviteTimes(String inviteTimes) {
		this.inviteTimes = inviteTimes;
	}
	public void setOutDate(String outDate) {
		this.outDate = outDate;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
	
}
