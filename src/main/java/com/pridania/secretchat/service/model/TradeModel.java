/*
 * Carries one trade: the seller mail, id, price and time as text, plus int state and type codes
 * that start at 0.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * 交易请求BEAN
 */
public class TradeModel extends BaseModel {

	private String sellMail; // 出售者邮箱
	private String tradeId; // 交易ID
	/**
	 * Kept as a String, so the value is held exactly as supplied and must be parsed before any
	 * arithmetic or any comparison by amount.
	 */
	private String tradePrice; // 交易价格
	/**
	 * No coding for the state values is defined in this class, and 0 is also what an unset field
	 * reads.
	 */
	private int tradeState; // 交易状态
	private String tradeTime; // 交易时间
	private int tradeType;	//交易类型

	public String getSellMail() {
		return sellMail;
	}

	public String getTradeId() {
		return tradeId;
	}

	public String getTradePrice() {
		return tradePrice;
	}

	public int getTradeState() {
		return tradeState;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public int getTradeType() {
		return tradeType;
	}

	public void setSellMail(String sellMail) {
		this.sellMail = sellMail;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public void setTradePrice(String tradePrice) {
		this.tradePrice = tradePrice;
	}

	public void setTradeState(int tradeState) {
		this.tradeState = tradeState;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}

}
