/*
 * Carries six service addresses (upload, message, money, customer, passpoad and process) plus an
 * int isServer. Each field is set and read on its own.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class GetUrlModel extends BaseModel{

	/**
	 * 获取上传路径
	 */
	private static final long serialVersionUID = 159424127919915849L;
	/**
	 * Every url field starts null, so callers must handle null for any address the object was
	 * never given.
	 */
	private String uploadUrl;
	private String messageUrl;
	private String moneyUrl;
	/**
	 * isServer is an int rather than a boolean and reads 0 until set. Any meaning of its values
	 * lies with the callers.
	 */
	private int isServer;
	private String customerUrl;
	private String passpoadUrl;
	private String processUrl;
	
	public String getCustomerUrl() {
		return customerUrl;
	}
	public int getIsServer() {
		return isServer;
	}
	public String getMessageUrl() {
		return messageUrl;
	}
	public String getMoneyUrl() {
		return moneyUrl;
	}
	public String getPasspoadUrl() {
		return passpoadUrl;
	}
	public String getProcessUrl() {
		return processUrl;
	}
	public String getUploadUrl() {
		return uploadUrl;
	}
	public void setCustomerUrl(String customerUrl) {
		this.customerUrl = customerUrl;
	}
	public void setIsServer(int isServer) {
		this.isServer = isServer;
	}
	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}
	public void setMoneyUrl(String moneyUrl) {
		this.moneyUrl = moneyUrl;
	}
	public void setPasspoadUrl(String passpoadUrl) {
		this.passpoadUrl = passpoadUrl;
	}
	public void setProcessUrl(String processUrl) {
		this.processUrl = processUrl;
	}
	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}
	
	
}
