/*
 * Holds a text message body with an optional English version in content_en.
 */
package com.pridania.secretchat.framework.service.beans.body;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * Text
 *
 */
public class TextBodyBean extends BaseBean{
	/**English content*/
	public String content_en;
	
	public String content;

	public TextBodyBean() {
		super();
	}
	
	/**
	 * Sets only content; content_en stays null until assigned directly.
	 */
	public TextBodyBean(String content) {
		super();
		this.content = content;
	}

	@Override
	public String toString() {
		// Prints content first, then content_en, even though content_en is declared first.
		StringBuilder builder = new StringBuilder();
		builder.append(TextBodyBean.class.getSimpleName());
		builder.append(" [content=");
		builder.append(content);
		builder.append(", content_en=");
		builder.append(content_en);
		builder.append("]");
		return builder.toString();
	}


}
