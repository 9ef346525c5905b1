/*
 * Holds a numeric code and an order string, implementing Serializable directly.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;

public class PayPayCreOrderId implements Serializable{
	
	private static final long serialVersionUID = 159424127919914321L;
	private int code;
	private String order;
	
	
	
	/**
	 * An unset code reads 0; this class attaches no meaning to any value.
	 */
	public int getCode() {
		return code;
	}
	public String getOrder() {
		return order;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	
}
