/*
 * Reply listing contact-saved groups in data; unlike sibling replies, toString prints code and
 * data rather than msg, using the list's own toString.
 */
package com.pridania.secretchat.beans.contact.news.resp;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;

import java.util.List;

/**
 * @description 获取所有保存到通讯录的群列表--响应体
 * 
 */
public class GetSaveContactsGroupRespBean extends BaseModel {
	public List<GroupListBean> data;

	@Override
	public String toString() {
		return GetSaveContactsGroupRespBean.class.getSimpleName() + " [code=" + code + ", data=" + data + "]";
	}

}
