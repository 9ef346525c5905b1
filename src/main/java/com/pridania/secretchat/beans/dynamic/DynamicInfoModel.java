/*
 * Extends DynamicBaseModel with an images string and a subject string, both stored and returned
 * unchanged by their accessors.
 */
package com.pridania.secretchat.beans.dynamic;

public class DynamicInfoModel extends DynamicBaseModel {

	private String	images;
	private String	subject;

	public String getImages() {
		return images;
	}

	public String getSubject() {
		return subject;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

}
