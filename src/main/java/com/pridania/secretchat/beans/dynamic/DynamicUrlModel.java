/*
 * Extends DynamicBaseModel with images, subject and urlContent strings, each null until its setter
 * runs and returned unchanged by its getter; no format check is made on urlContent.
 */
package com.pridania.secretchat.beans.dynamic;

public class DynamicUrlModel extends DynamicBaseModel {
	private String images;
	private String subject;
	private String urlContent;

	public String getImages() {
		return images;
	}

	public String getSubject() {
		return subject;
	}

	public String getUrlContent() {
		return urlContent;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setUrlContent(String urlContent) {
		this.urlContent = urlContent;
	}

}
