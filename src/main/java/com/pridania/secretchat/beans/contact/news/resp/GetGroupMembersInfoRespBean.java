/*
 * Group member info reply; data is a single GroupListBean whose members list holds the members.
 */
package com.pridania.secretchat.beans.contact.news.resp;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;

/**
 * @description 获取群成员信息--响应体
 * 
 */
public class GetGroupMembersInfoRespBean extends BaseModel {
	public GroupListBean data;
}
