/*
 * Groups WareBean items under a class name, with two counts and a shop type. The countBuy and
 * shopType setters return this, so they can be chained after the three-argument constructor, as in
 * new CommonWareBean(1, name, list).setCountBuy(2).
 */
package com.pridania.secretchat.beans.shop.bean;

import com.pridania.secretchat.beans.base.BaseBean;

import java.util.List;

public class CommonWareBean extends BaseBean {

	public String className;
	public int countBuy;
	public int countAll;
	public int shopType;
	public List<WareBean> data;
	
	public CommonWareBean() {
	}
	
	/**
	 * countAll is not set here and stays 0 unless the field is assigned directly.
	 */
	public CommonWareBean(int shopType, String className, List<WareBean> data) {
		this.shopType = shopType;
		this.className = className;
		this.data = data;
	}
	
	public CommonWareBean setCountBuy(int countBuy) {
		this.countBuy = countBuy;
		return this;
	}
	
	public CommonWareBean setShopType(int shopType) {
		this.shopType = shopType;
		return this;
	}

	/**
	 * shopType is not printed, so two beans that differ only in shop type give the same string.
	 */
	@Override
	public String toString() {
		return CommonWareBean.class.getSimpleName() + 
				" [className=" + className + ", countBuy=" + countBuy
				+ ", countAll=" + countAll + ", data=" + data + "]";
	}
}
