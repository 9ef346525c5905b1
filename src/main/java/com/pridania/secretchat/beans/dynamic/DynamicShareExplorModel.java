/*
 * Adds shareContent, urlContent, cover and subject strings to DynamicBaseModel.
 */
package com.pridania.secretchat.beans.dynamic;

public class DynamicShareExplorModel extends DynamicBaseModel {
	
	/**
	 * These fields are public as well as having getters and setters, so direct field writes and
	 * setter calls change the same value.
	 */
	public String shareContent;
	public String urlContent;
	public String cover;
	public String subject;
	
	public String getCover() {
		return cover;
	}
	public String getShareContent() {
		return shareContent;
	}
	public String getSubject() {
		return subject;
	}
	public String getUrlContent() {
		return urlContent;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setUrlContent(String urlContent) {
		this.urlContent = urlContent;
	}

	
}
