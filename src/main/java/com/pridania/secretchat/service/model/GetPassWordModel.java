package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * Extends BaseModel without its own serialVersionUID; both values are plain Strings with no
 * checks.
 */
public class GetPassWordModel extends BaseModel{
	/**
	* 获取密码把bean
	*/
	private String general;
	private String privacy;
	public String getGeneral() {
		return general;
	}
	public String getPrivacy() {
		return privacy;
	}
	public void setGeneral(String general) {
		this.general = general;
	}
	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}
	
}
