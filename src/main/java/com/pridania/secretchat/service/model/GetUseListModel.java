/*
 * Holds a list of ContactModel entries together with three int counts: groupCount, savedGroupCount
 * and waitCount. Each count reads 0 if it was never set.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.ContactModel;

import java.util.List;

public class GetUseListModel extends BaseModel{

	/**
	 * 获取服务器好友列表
	 */
	private static final long serialVersionUID = 8607097097728330649L;
	/**
	 * data is null until setData is called, and nothing checks that its size agrees with any of
	 * the counts.
	 */
	private List<ContactModel> data;
	private int groupCount;	//	群数量
	private int savedGroupCount;	//	保存群后群数量
	private int waitCount;	//	等待对方通过的好友数量
	public List<ContactModel> getData() {
		return data;
	}
	public int getGroupCount() {
		return groupCount;
	}
	public int getSavedGroupCount() {
		return savedGroupCount;
	}
	public int getWaitCount() {
		return waitCount;
	}
	public void setData(List<ContactModel> data) {
		this.data = data;
	}
	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}
	public void setSavedGroupCount(int savedGroupCount) {
		this.savedGroupCount = savedGroupCount;
	}
	public void setWaitCount(int waitCount) {
		this.waitCount = waitCount;
	}
	
}
