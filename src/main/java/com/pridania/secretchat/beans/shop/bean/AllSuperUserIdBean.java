/*
 * Holds a name, a len value and a list of UserIdBean entries, which callers set through the
 * constructors or directly through the public fields.
 */
package com.pridania.secretchat.beans.shop.bean;

import com.pridania.secretchat.beans.base.BaseBean;

import java.util.List;

public class AllSuperUserIdBean extends BaseBean {

	public String name;
	public int len;
	public List<UserIdBean> data;
	
	public AllSuperUserIdBean() {
	}
	
	/**
	 * Leaves data null, so toString prints data=null until the list is assigned.
	 */
	public AllSuperUserIdBean(String name, int len) {
		this.name = name;
		this.len = len;
	}

	@Override
	public String toString() {
		return AllSuperUserIdBean.class.getSimpleName() + 
				" [name=" + name + ", len=" + len + ", data=" + data + "]";
	}
}
