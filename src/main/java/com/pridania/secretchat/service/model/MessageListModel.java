/*
 * Groups one page of message results: three lists of different item types plus a page count, all
 * stored and returned as given.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class MessageListModel extends BaseModel {
	private static final long serialVersionUID = 8370222062120126121L;

	private List<MessageModel> messageList;
	private List<MiyuMessageItemModel> miyuMsgList;
	/**
	 * An unset page count reads 0; nothing here ties it to the sizes of the lists.
	 */
	private int pageCount;
	private List<VipMsg> vipMsgList;
	
	public List<MessageModel> getMessageList() {
		return messageList;
	}
	public List<MiyuMessageItemModel> getMiyuMsgList() {
		return miyuMsgList;
	}
	public int getPageCount() {
		return pageCount;
	}
	/**
	 * The setters keep the caller's list reference, so later changes to that list show through the
	 * getters.
	 */
	public void setMessageList(List<MessageModel> messageList) {
		this.messageList = messageList;
	}
	public void setMiyuMsgList(List<MiyuMessageItemModel> miyuMsgList) {
		this.miyuMsgList = miyuMsgList;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public List<VipMsg> getVipMsgList() {
		return vipMsgList;
	}
	public void setVipMsgList(List<VipMsg> vipMsgList) {
		this.vipMsgList = vipMsgList;
	}
	
	
}
