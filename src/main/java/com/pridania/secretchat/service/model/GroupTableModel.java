/*
 * Holds two separate lists of GroupModel, data and groupInfoList, over BaseModel. Each is null
 * until its own setter runs, and neither is filled from the other.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class GroupTableModel extends BaseModel{

	/**
	 * 建群表
	 */
	private static final long serialVersionUID = 8717067518381172153L;
	private List<GroupModel> data;
	private List<GroupModel> groupInfoList;
	public List<GroupModel> getData() {
		return data;
	}
	public List<GroupModel> getGroupInfoList() {
		return groupInfoList;
	}
	public void setData(List<GroupModel> data) {
		this.data = data;
	}
	public void setGroupInfoList(List<GroupModel> groupInfoList) {
		this.groupInfoList = groupInfoList;
	}
	
}
