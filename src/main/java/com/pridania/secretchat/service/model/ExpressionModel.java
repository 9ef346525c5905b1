/*
 * Holds one expression entry as an id plus two text forms, str and str_ch, each stored as given
 * through plain accessors.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class ExpressionModel extends BaseModel{

	/**
	 * 表情 bean
	 */
	private static final long serialVersionUID = 6723583624499637334L;
	/**
	 * All three fields are Strings that start null, and nothing here links str to str_ch.
	 */
	private String id;
	private String str;
	private String str_ch;
	public String getId() {
		return id;
	}
	public String getStr() {
		return str;
	}
	public String getStr_ch() {
		return str_ch;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setStr(String str) {
		this.str = str;
	}
	public void setStr_ch(String str_ch) {
		this.str_ch = str_ch;
	}
	
}
