/*
 * Holds a ware's full detail: names, an attribute with its color, two prices, a list of
 * WarePagerBean pages and a download url.
 */
package com.pridania.secretchat.beans.shop.bean;

import com.pridania.secretchat.beans.base.BaseBean;

import java.util.List;

public class WareDetailBean extends BaseBean {

	public String name;
	public String uniqueName;
	public String attribute;
	public String attributeColor;
	public double price;
	public double priceDollar;
	public List<WarePagerBean> content;
	public String downloadUrl;
	
	/**
	 * uniqueName is not printed here, so it never appears in this output.
	 */
	@Override
	public String toString() {
		return WareDetailBean.class.getSimpleName() + 
				" [name=" + name + ", attribute=" + attribute + ", attributeColor=" + attributeColor
				+ ", price=" + price + ", priceDollar=" + priceDollar 
				+ ", content=" + content + ", downloadUrl=" + downloadUrl + "]";
	}
}
