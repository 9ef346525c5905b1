/*
 * Describes one entry with a ware id, a user id, two prices, an int isBuy and a boolean selected.
 * It is the element type of the lists in AllSuperUserIdBean, UserIdsBean and
 * MoreSuperUserIdByLenBean.
 */
package com.pridania.secretchat.beans.shop.bean;

import com.pridania.secretchat.beans.base.BaseBean;

public class UserIdBean extends BaseBean {

	public String wareId;
	public String userId;
	public double price;
	public double priceDollar;
	public int isBuy;
	public boolean selected;
	
	@Override
	public String toString() {
		return UserIdBean.class.getSimpleName() + 
				" [wareId=" + wareId + ", userId=" + userId + ", price=" + price
				+ ", priceDollar=" + priceDollar + ", isBuy=" + isBuy + ", selected=" + selected + "]";
	}
}
