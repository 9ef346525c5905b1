package com.pridania.secretchat.framework.service.beans.body;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * Group-change payload. Every field is a String, including count.
 */
public class GroupBodyBean extends BaseBean {

	/**Received invite id*/
	public String invitedId;
	/**
	 * 内容
	 */
	public String content;
	/**Type of the group change*/
	public String type;
	/**Count in group*/
	public String count;

	/**
	 * This is the only constructor, so every instance must be built with all four values.
	 */
	public GroupBodyBean(String invitedId, String content, String type,
			String count) {
		super();
		this.invitedId = invitedId;
		this.content = content;
		this.type = type;
		this.count = count;
	}

}
