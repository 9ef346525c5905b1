/*
 * Reply to renaming a group; no own fields, toString renders class name, code and msg in brackets.
 */
package com.pridania.secretchat.beans.contact.news.resp;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * @description 修改群名称--响应体
 * 
 */
public class ChangeGroupNameRespBean extends BaseModel {
	@Override
	public String toString() {
		return ChangeGroupNameRespBean.class.getSimpleName() + " [code=" + code + ", msg=" + msg + "]";
	}
}
