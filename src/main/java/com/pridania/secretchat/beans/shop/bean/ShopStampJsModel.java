/*
 * Holds a ware's type, name and id with two prices, one in RMB and one in dollars; it has no
 * toString.
 */
package com.pridania.secretchat.beans.shop.bean;

import com.pridania.secretchat.beans.base.BaseBean;

public class ShopStampJsModel extends BaseBean {

	public int wareType;
	public String wareName;
	public String wareId;
	public double priceRMB;
	public double priceDollar;
	
}
