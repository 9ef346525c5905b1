/*
 * Reply to toggling member nickname display in a group; toString prints the simple class name,
 * code and msg.
 */
package com.pridania.secretchat.beans.contact.news.resp;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * @description 设置群是否显示成员昵称--响应体
 * 
 */
public class SetGroupShowUserNicknameOrNotRespBean extends BaseModel {
	@Override
	public String toString() {
		return SetGroupShowUserNicknameOrNotRespBean.class.getSimpleName() + " [code=" + code + ", msg=" + msg + "]";
	}
}
