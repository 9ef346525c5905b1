/*
 * Pairs one MetalkDynamicModel with a list of DynamicUserInfoModel entries; both start null and
 * the setters keep the references they are given.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class DynamicSencondModel extends BaseModel{
	private MetalkDynamicModel dynamicData;
	/**
	 * No empty-list default: userDatas stays null until set.
	 */
	private List<DynamicUserInfoModel> userDatas;
	public MetalkDynamicModel getDynamicData() {
		return dynamicData;
	}
	public List<DynamicUserInfoModel> getUserDatas() {
		return userDatas;
	}
	public void setDynamicData(MetalkDynamicModel dynamicData) {
		this.dynamicData = dynamicData;
	}
	public void setUserDatas(List<DynamicUserInfoModel> userDatas) {
		this.userDatas = userDatas;
	}
	
	
	
}
