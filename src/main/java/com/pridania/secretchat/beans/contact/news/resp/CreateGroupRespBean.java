/*
 * Create-group reply whose data holds the new group's GroupListBean, alongside BaseModel's
 * inherited fields.
 */
package com.pridania.secretchat.beans.contact.news.resp;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;

/**
 * @description 建立新的群--响应体
 * 
 */
public class CreateGroupRespBean extends BaseModel {
	public GroupListBean data;
}
