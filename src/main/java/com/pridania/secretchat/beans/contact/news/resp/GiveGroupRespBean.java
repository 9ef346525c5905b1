/*
 * Group transfer reply holding only inherited code and msg, both shown by toString.
 */
package com.pridania.secretchat.beans.contact.news.resp;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * @description 转让群--响应体
 * 
 */
public class GiveGroupRespBean extends BaseModel{
	@Override
	public String toString() {
		return GiveGroupRespBean.class.getSimpleName() + " [code=" + code + ", msg=" + msg + "]";
	}
}
