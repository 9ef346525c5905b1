package com.pridania.secretchat.framework.service.beans.body;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * Image
 *
 */
public class ImageBodyBean extends BaseBean{

	public String url;
	public int width;
	public int height;


	public ImageBodyBean() {
		super();
	}

	public ImageBodyBean(String url, int width, int height) {
		super();
		this.url = url;
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(ImageBodyBean.class.getSimpleName());
		builder.append(" [url=");
		builder.append(url);
		builder.append(", width=");
		builder.append(width);
		builder.append(", height=");
		builder.append(height);
		builder.append("]");
		return builder.toString();
	}


}
