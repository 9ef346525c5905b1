/*
 * Wraps a list of LocationAreaItemModel entries as data over BaseModel. getData returns null until
 * setData runs, and after that it returns the stored list itself.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class LocationAreaModel extends BaseModel{

	/**
	 * 获取地区性别Model
	 */
	private static final long serialVersionUID = -2106958490141207678L;
	private List<LocationAreaItemModel> data;

	public List<LocationAreaItemModel> getData() {
		return data;
	}

	public void setData(List<LocationAreaItemModel> data) {
		this.data = data;
	}
	
	
}
