/*
 * Describes one face item: the package it belongs to, its text in two languages and an image url,
 * all as public Strings.
 */
package com.pridania.secretchat.framework.service.beans.body;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * Face
 *
 */
public class FaceBodyBean extends BaseBean{

	public String packageId;
	public String content_ch;
	public String content_en;
	public String url;

	public FaceBodyBean() {
		super();
	}
	
	/**
	 * Values are taken in field order and stored without any check.
	 */
	public FaceBodyBean(String packageId, String content_ch, String content_en,
			String url) {
		super();
		this.packageId = packageId;
		this.content_ch = content_ch;
		this.content_en = content_en;
		this.url = url;
	}

	@Override
	public String toString() {
		// packageId is not printed; only the two texts and url appear.
		StringBuilder builder = new StringBuilder();
		builder.append(FaceBodyBean.class.getSimpleName());
		builder.append(" [content_ch=");
		builder.append(content_ch);
		builder.append(", content_en=");
		builder.append(content_en);
		builder.append(", url=");
		builder.append(url);
		builder.append("]");
		return builder.toString();
	}
	

}
