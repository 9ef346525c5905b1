/*
 * BaseModel subclass carrying a single UserIdBean as data rather than a list; toString also prints
 * code and msg.
 */
package com.pridania.secretchat.beans.shop.resp;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.shop.bean.UserIdBean;

public class SearchSuperUserIdRespBean extends BaseModel {

	public UserIdBean data;

	@Override
	public String toString() {
		return SearchSuperUserIdRespBean.class.getSimpleName() + 
				" [code=" + code + ", msg=" + msg + ", data=" + data + "]";
	}
}
