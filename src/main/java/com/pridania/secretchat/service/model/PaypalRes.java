/*
 * Wraps a response made of a PaypalClie client, a PaypalResInfo body and a response_type string;
 * client details are read through getClient().
 */
package com.pridania.secretchat.service.model;

public class PaypalRes {

	private PaypalClie client;
	private PaypalResInfo response;
	private String response_type;
	
	
	public PaypalClie getClient() {
		return client;
	}
	public PaypalResInfo getResponse() {
		return response;
	}
	/**
	 * The type is free text; nothing here checks it against the contents of response.
	 */
	public String getResponse_type() {
		return response_type;
	}
	public void setClient(PaypalClie client) {
		this.client = client;
	}
	public void setResponse(PaypalResInfo response) {
		this.response = response;
	}
	public void setResponse_type(String response_type) {
		this.response_type = response_type;
	}
	
	
}
