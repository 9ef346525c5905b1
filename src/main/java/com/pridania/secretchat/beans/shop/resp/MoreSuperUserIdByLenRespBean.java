/*
 * BaseModel subclass carrying a list of MoreSuperUserIdByLenBean groups, each with its own level,
 * name and UserIdBean list.
 */
package com.pridania.secretchat.beans.shop.resp;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.shop.bean.MoreSuperUserIdByLenBean;

import java.util.List;

public class MoreSuperUserIdByLenRespBean extends BaseModel {

	public List<MoreSuperUserIdByLenBean> data;

	@Override
	public String toString() {
		return MoreSuperUserIdByLenRespBean.class.getSimpleName() + 
				" [code=" + code + ", msg=" + msg + ", data=" + data + "]";
	}
}
