/*
 * Reply to removing group members, adding no fields; toString shows simple class name, code and
 * msg.
 */
package com.pridania.secretchat.beans.contact.news.resp;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * @description 踢出群成员--响应体
 * 
 */
public class DropMembersRespBean extends BaseModel {
	@Override
	public String toString() {
		return DropMembersRespBean.class.getSimpleName() + " [code=" + code + ", msg=" + msg + "]";
	}
}
