/*
 * Wraps a list of InvitationCodeUseRecordItemModel entries as dataList over BaseModel. getDataList
 * returns null until setDataList has run, and after that it returns the same list reference.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class InvitationCodeUseRecordModel extends BaseModel{

	private static final long serialVersionUID = 8999881407576379650L;
	private List<InvitationCodeUseRecordItemModel> dataList;

	public List<InvitationCodeUseRecordItemModel> getDataList() {
		return dataList;
	}

	public void setDataList(List<InvitationCodeUseRecordItemModel> dataList) {
		this.dataList = dataList;
	}
}
