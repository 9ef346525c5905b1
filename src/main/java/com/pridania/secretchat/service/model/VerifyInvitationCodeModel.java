/*
 * Wraps a single VerifyInvitationCodeDataModel under data, on top of what BaseModel carries; data
 * is null until set.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * 验证邀请码
 */
public class VerifyInvitationCodeModel extends BaseModel {

	private static final long serialVersionUID = -4205808174851833117L;
	private VerifyInvitationCodeDataModel data;

	public VerifyInvitationCodeDataModel getData() {
		return data;
	}

	public void setData(VerifyInvitationCodeDataModel data) {
		this.data = data;
	}

}
