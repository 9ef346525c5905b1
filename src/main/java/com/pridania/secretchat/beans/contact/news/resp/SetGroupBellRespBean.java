/*
 * Reply to setting a group's message alert; no own fields, toString shows class name, code, msg.
 */
package com.pridania.secretchat.beans.contact.news.resp;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * @description 设置群接收消息提示--响应体
 * 
 */
public class SetGroupBellRespBean extends BaseModel {
	@Override
	public String toString() {
		return SetGroupBellRespBean.class.getSimpleName() + " [code=" + code + ", msg=" + msg + "]";
	}
}
