/*
 * Holds type, src and content strings and float width and height, read and written through plain
 * accessors.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseBean;

public class ExpImageModel extends BaseBean {

	String	type;
	String	src;
	String	content;
	/**
	 * Floats start at 0.0, so width / height on an unset item gives NaN, or infinity if only
	 * height is zero.
	 */
	float	height;
	float	width;

	public String getContent() {
		return content;
	}

	public float getHeight() {
		return height;
	}

	public String getSrc() {
		return src;
	}

	public String getType() {
		return type;
	}

	public float getWidth() {
		return width;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWidth(float width) {
		this.width = width;
	}

}
