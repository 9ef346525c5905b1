/*
 * Holds a created group's id, name and creator as strings, with plain accessors and no checks.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class CreatGroupModel extends BaseModel{
	
	private static final long serialVersionUID = -1116671674316188958L;
	private String groupId;//groupId群组id
	private String groupName;//群组名
	/**
	 * The spelling creater runs through the field and both accessors, so a rename must change all
	 * three.
	 */
	private String creater;//群组创建者
	
	public String getCreater() {
		return creater;
	}
	public String getGroupId() {
		return groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setCreater(String creater) {
		this.creater = creater;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	
}
