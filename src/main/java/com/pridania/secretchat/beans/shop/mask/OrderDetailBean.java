/*
 * Collects the data of one order: class and ware names, ware id and type, two prices, a money type
 * and payment details. The six-argument constructor fills only the ware part and leaves
 * invoiceName and the payment fields null.
 */
package com.pridania.secretchat.beans.shop.mask;

import com.pridania.secretchat.beans.base.BaseBean;

public class OrderDetailBean extends BaseBean {

	public String className;
	public String invoiceName;//发票抬头
	public String name;
	public String wareId;
	public int wareType;
	public double price;
	public double priceDollar;
	/**
	 * Starts at 2 rather than 0 under both constructors, because field initializers run before
	 * each constructor body.
	 */
	public int moneyType = 2;
	public String payTypeName;
	public String payTime;//支付时间
	public String payOrderNumber;//支付单号
    public String tradeNums;
    public String contentPrice;
    /**
     * Starts as an empty string instead of null, so reading content never yields null unless null
     * is assigned.
     */
    public String content = "";
	
	public OrderDetailBean() {
	}

	public OrderDetailBean(String className, String name, String wareId, int wareType, double price, double priceDollar) {
		this.className = className;
		this.name = name;
		this.wareId = wareId;
		this.wareType = wareType;
		this.price = price;
		this.priceDollar = priceDollar;
	}

	/**
	 * Stops at payOrderNumber, so tradeNums, contentPrice and content are never printed.
	 */
	@Override
	public String toString() {
		return "OrderDetailBean{" +
				"className='" + className + '\'' +
				", invoiceName='" + invoiceName + '\'' +
				", name='" + name + '\'' +
				", wareId='" + wareId + '\'' +
				", wareType=" + wareType +
				", price=" + price +
				", priceDollar=" + priceDollar +
				", moneyType=" + moneyType +
				", payTypeName='" + payTypeName + '\'' +
				", payTime='" + payTime + '\'' +
				", payOrderNumber='" + payOrderNumber + '\'' +
				'}';
	}
}
