/*
 * Group list reply: data carries one GroupListBean per group, next to BaseModel's inherited
 * fields.
 */
package com.pridania.secretchat.beans.contact.news.resp;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;

import java.util.List;

/**
 * @description 请求群列表--响应体
 * 
 */
public class GetGroupListRespBean extends BaseModel {
	public List<GroupListBean> data;
}
