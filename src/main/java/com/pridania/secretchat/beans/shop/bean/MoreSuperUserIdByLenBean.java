/*
 * Holds a level, a name, an int isHaveMore and a list of UserIdBean entries. All fields are public
 * and start as 0 or null.
 */
package com.pridania.secretchat.beans.shop.bean;

import com.pridania.secretchat.beans.base.BaseBean;

import java.util.List;

public class MoreSuperUserIdByLenBean extends BaseBean {

	public int level;
	public String name;
	public int isHaveMore;
	public List<UserIdBean> data;

	@Override
	public String toString() {
		return MoreSuperUserIdByLenBean.class.getSimpleName() + 
				" [level=" + level + ", name=" + name + ", isHaveMore=" + isHaveMore 
				+ ", data=" + data + "]";
	}
}
