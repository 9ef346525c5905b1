/*
 * Wraps a list of UserComment entries; the field is package-private and stays null until setData
 * is called.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class UserAllComment extends BaseModel {
	private static final long serialVersionUID = 5268556620268545266L;
	List<UserComment> data;

	public List<UserComment> getData() {
		return data;
	}

	public void setData(List<UserComment> data) {
		this.data = data;
	}

	

}
