package com.pridania.secretchat.service.model;

/**
 * The response block of a PayPal result (the payment confirmation of the PayPal SDK). Fields are
 * snake_case so they bind directly to the JSON keys.
 */
public class PaypalResInfo {

	private String create_time;
	private String id;
	private String intent;
	private String state;

	public String getCreate_time() {
		return create_time;
	}
	public String getId() {
		return id;
	}
	public String getIntent() {
		return intent;
	}
	public String getState() {
		return state;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIntent(String intent) {
		this.intent = intent;
	}
	public void setState(String state) {
		this.state = state;
	}
}
