package com.pridania.secretchat.ui;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.service.model.EventReturnBackModel;

import java.util.List;

/** The reply to command=getEventReturnBack: the answers and comments of each of the account's events. */
class ReturnBackListModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private List<EventReturnBackModel> data;

	public List<EventReturnBackModel> getData() {
		return data;
	}
}
