/*
 * Reply to updating group info; carries only inherited code and msg, formatted together by
 * toString.
 */
package com.pridania.secretchat.beans.contact.news.resp;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * @description 设置群信息--响应体
 * 
 */
public class SetGroupInfoRespBean extends BaseModel {
	@Override
	public String toString() {
		return SetGroupInfoRespBean.class.getSimpleName() + " [code=" + code + ", msg=" + msg + "]";
	}
}
