package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * One item of the miyuMsgList of a MessageListModel page. No code reads its fields yet, so it only
 * keeps the common code/msg of the reply items.
 */
public class MiyuMessageItemModel extends BaseModel {
	private static final long serialVersionUID = 1L;
}
