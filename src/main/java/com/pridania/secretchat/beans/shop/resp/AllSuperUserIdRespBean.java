/*
 * Wraps a list of AllSuperUserIdBean groups on top of BaseModel. Unlike its sibling response
 * beans, its toString prints only data and not the inherited code and msg.
 */
package com.pridania.secretchat.beans.shop.resp;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.shop.bean.AllSuperUserIdBean;

import java.util.List;

public class AllSuperUserIdRespBean extends BaseModel {

	public List<AllSuperUserIdBean> data;

	@Override
	public String toString() {
		return AllSuperUserIdRespBean.class.getSimpleName() + " [data=" + data + "]";
	}

}
