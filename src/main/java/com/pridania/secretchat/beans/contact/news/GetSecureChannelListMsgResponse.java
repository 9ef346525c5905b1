/*
 * Response model adding a data list of SecureChannelMessageBean records to the fields inherited
 * from BaseModel.
 */
package com.pridania.secretchat.beans.contact.news;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.chat.SecureChannelMessageBean;

import java.util.List;

/**
 * @description 获取所有机要频道大厅消息记录的post响应体
 * 
 */
public class GetSecureChannelListMsgResponse extends BaseModel {
	public List<SecureChannelMessageBean> data;
}
