/*
 * Holds groupId, isCanGiveStamp and isSetPwd as strings on BaseModel, read and written through
 * plain accessors.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;

public class GetWalletInfoModel extends BaseModel {

	String	groupId;
	/**
	 * Both is-prefixed values are strings, not booleans, so callers must compare their text to
	 * decide true or false.
	 */
	String	isCanGiveStamp;
	String	isSetPwd;

	public String getGroupId() {
		return groupId;
	}

	public String getIsCanGiveStamp() {
		return isCanGiveStamp;
	}

	public String getIsSetPwd() {
		return isSetPwd;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setIsCanGiveStamp(String isCanGiveStamp) {
		this.isCanGiveStamp = isCanGiveStamp;
	}

	public void setIsSetPwd(String isSetPwd) {
		this.isSetPwd = isSetPwd;
	}

}
