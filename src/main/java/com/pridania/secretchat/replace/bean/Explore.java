/*
 * Wraps a list of ExploreModel items in data, which stays null until setData is called.
 */
package com.pridania.secretchat.replace.bean;

import java.util.List;

import netlib.model.BaseModel;

public class Explore extends BaseModel {
	List<ExploreModel> data;

	public List<ExploreModel> getData() {
		return data;
	}

	public void setData(List<ExploreModel> data) {
		this.data = data;
	}

}
