/*
 * Describes a client as four strings: environment, SDK version, platform and product name. The
 * accessors are named after the underscored fields.
 */
package com.pridania.secretchat.service.model;

/**
 * Has no Serializable interface or base class, unlike the BaseModel classes nearby, so Java
 * serialization cannot write it directly.
 */
public class PaypalClie {
	
	private String environment;
	private String paypal_sdk_version;
	private String platform;
	private String product_name;
	
	
	public String getEnvironment() {
		return environment;
	}
	public String getPaypal_sdk_version() {
		return paypal_sdk_version;
	}
	public String getPlatform() {
		return platform;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setEnvironment(String environment) {
		this.environment = environment;
	}
	public void setPaypal_sdk_version(String paypal_sdk_version) {
		this.paypal_sdk_version = paypal_sdk_version;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
}
