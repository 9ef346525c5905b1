/*
 * Leave-group reply with no fields of its own; toString formats the inherited code and msg.
 */
package com.pridania.secretchat.beans.contact.news.resp;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * @description 退出群--响应体
 * 
 */
public class ExitGroupRespBean extends BaseModel {
	@Override
	public String toString() {
		return ExitGroupRespBean.class.getSimpleName() + " [code=" + code + ", msg=" + msg + "]";
	}
}
