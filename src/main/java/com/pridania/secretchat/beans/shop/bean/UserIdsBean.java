/*
 * Has the same fields as AllSuperUserIdBean (name, len and a UserIdBean list) but only the default
 * constructor.
 */
package com.pridania.secretchat.beans.shop.bean;

import com.pridania.secretchat.beans.base.BaseBean;

import java.util.List;

public class UserIdsBean extends BaseBean {

	public String name;
	public int len;
	public List<UserIdBean> data;
	
	@Override
	public String toString() {
		return UserIdsBean.class.getSimpleName() + 
				" [name=" + name + ", len=" + len + ", data=" + data + "]";
	}
}
