/*
 * Pairs a class name and an int isBuy with a list of UserIdsBean groups, and each of those groups
 * holds its own UserIdBean list.
 */
package com.pridania.secretchat.beans.shop.bean;

import com.pridania.secretchat.beans.base.BaseBean;

import java.util.List;

public class SuperUserIdBean extends BaseBean {

	public String className;
	public int isBuy;
	public List<UserIdsBean> userIds;

	@Override
	public String toString() {
		return SuperUserIdBean.class.getSimpleName() + 
				" [className=" + className + ", isBuy=" + isBuy + ", userIds=" + userIds + "]";
	}
}
