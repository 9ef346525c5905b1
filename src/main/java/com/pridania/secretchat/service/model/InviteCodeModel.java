/*
 * Wraps one InvitationCodeModel as data over BaseModel; getData returns null until setData has
 * been called.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class InviteCodeModel extends BaseModel{

	private static final long serialVersionUID = 5175350058567699320L;

	private InvitationCodeModel data;

	public InvitationCodeModel getData() {
		return data;
	}

	public void setData(InvitationCodeModel data) {
		this.data = data;
	}

}
