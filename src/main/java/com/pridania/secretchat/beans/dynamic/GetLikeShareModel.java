/*
 * Holds one record with an id, a dynamicId, the DynamicUserInfoModel of the user involved and a
 * date string; accessors store and return the values unchanged.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseBean;

public class GetLikeShareModel extends BaseBean {

	String					id;
	String					dynamicId;
	DynamicUserInfoModel	user;
	/**
	 * date is kept as text, so ordering or arithmetic needs parsing first.
	 */
	String					date;

	public String getDate() {
		return date;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public String getId() {
		return id;
	}

	public DynamicUserInfoModel getUser() {
		return user;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUser(DynamicUserInfoModel user) {
		this.user = user;
	}

}
