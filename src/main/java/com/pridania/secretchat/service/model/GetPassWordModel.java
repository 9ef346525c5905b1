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
	/** The reply's "datas" object, when it has one. */
	private PasswordData datas;

	/**
	 * The private mode password as the older private password screen reads it: the reply's
	 * "datas" when it has one, otherwise the privacy password.
	 */
	public PasswordData getDatas() {
		if (datas != null) {
			return datas;
		}
		PasswordData d = new PasswordData();
		d.password = privacy;
		return d;
	}

	/** A password the server holds. */
	public static class PasswordData {
		private String password;

		public String getPassword() {
			return password;
		}
	}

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
