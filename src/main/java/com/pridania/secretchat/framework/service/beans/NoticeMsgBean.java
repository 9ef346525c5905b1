/*
 * Notice message envelope: the constructors fix m_type at 211 and attach a NoticeBodyBean, and
 * toString prints every envelope field with the body.
 */
package com.pridania.secretchat.framework.service.beans;

import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.NoticeBodyBean;

public class NoticeMsgBean extends BaseMsgBean {

	public NoticeBodyBean body;

	public NoticeMsgBean() {
		m_type = 211;
	}

	public NoticeMsgBean(NoticeBodyBean body) {
		// Delegates to the no-argument constructor so the 211 type code is set before the body is
		// stored.
		this();
		this.body = body;
	}

	@Override
	public String toString() {
		return NoticeMsgBean.class.getSimpleName() + " [s_uid=" + s_uid
				+ ", r_uid=" + r_uid + ", con_id=" + con_id + ", body=" + body
				+ ", s_msgId=" + s_msgId + ", c_msgId=" + c_msgId + ", c_type="
				+ c_type + ", m_type=" + m_type + ", s_time=" + s_time + "]";
	}

}
