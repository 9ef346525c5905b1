/*
 * Group message envelope holding a GroupBodyBean; its only constructor sets the body and leaves
 * m_type at the int default 0.
 */
package com.pridania.secretchat.framework.service.beans;

import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.GroupBodyBean;

public class GroupMsgBean extends BaseMsgBean {
	
	public GroupBodyBean body;

	public GroupMsgBean(GroupBodyBean body) {
		this.body = body;
	}
}
