/*
 * BaseModel subclass carrying a flat list of UserIdBean entries, whereas the ByLen response's list
 * holds groups.
 */
package com.pridania.secretchat.beans.shop.resp;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.shop.bean.UserIdBean;

import java.util.List;

public class MoreSuperUserIdByLevelRespBean extends BaseModel {

	public List<UserIdBean> data;

	@Override
	public String toString() {
		return MoreSuperUserIdByLevelRespBean.class.getSimpleName() + 
				" [code=" + code + ", msg=" + msg + ", data=" + data + "]";
	}
}
