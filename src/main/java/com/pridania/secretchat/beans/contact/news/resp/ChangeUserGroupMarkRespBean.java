/*
 * Reply to changing one's own remark in a group; toString prints the inherited code and msg only.
 */
package com.pridania.secretchat.beans.contact.news.resp;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * @description  修改群自己的备注--响应体
 * 
 */
public class ChangeUserGroupMarkRespBean extends BaseModel {
	@Override
	public String toString() {
		return ChangeUserGroupMarkRespBean.class.getSimpleName() + " [code=" + code + ", msg=" + msg + "]";
	}
}
