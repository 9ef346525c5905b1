/*
 * Carries one purchase record with class and ware names, a price, an int money type, a pay type,
 * an order number and a long pay time, all public and mutable. toString prints all seven fields.
 */
package com.pridania.secretchat.beans.shop.bean;

import com.pridania.secretchat.beans.base.BaseBean;

public class BuyBean extends BaseBean {

	public String className;
	public String wareName;
	public double price;
	public int moneyType;
	public String payType;
	public String orderNum;
	public long payTime;

	@Override
	public String toString() {
		return BuyBean.class.getSimpleName() + 
				" [className=" + className + ", wareName=" + wareName
				+ ", price=" + price + ", moneyType=" + moneyType
				+ ", payType=" + payType + ", orderNum=" + orderNum 
				+ ", payTime=" + payTime + "]";
	}
}
