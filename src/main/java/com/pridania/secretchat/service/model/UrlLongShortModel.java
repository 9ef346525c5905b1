/*
 * Holds a long URL, its short form and a type string, with accessors named after the underscore
 * fields.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * 长短网址转换
 */
public class UrlLongShortModel extends BaseModel{
	
	/**
	 * These three fields are package-private, so classes in this package can read or change them
	 * directly, bypassing the accessors.
	 */
	String url_long;
	String url_short;
	String type;
	public String getType() {
		return type;
	}
	public String getUrl_long() {
		return url_long;
	}
	public String getUrl_short() {
		return url_short;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUrl_long(String url_long) {
		this.url_long = url_long;
	}
	public void setUrl_short(String url_short) {
		this.url_short = url_short;
	}
	
	
}
