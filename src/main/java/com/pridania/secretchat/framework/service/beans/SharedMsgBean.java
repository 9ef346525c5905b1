/*
 * Shared-content message envelope: the constructors stamp m_type 208 and attach a SharedBodyBean,
 * and toString lists the envelope fields with the body.
 */
package com.pridania.secretchat.framework.service.beans;

import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.SharedBodyBean;

/**
 * 分享消息类
 * 
 * @ClassName: SharedMsgBean
 * 
 */
@SuppressWarnings("serial")
public class SharedMsgBean extends BaseMsgBean {

	public SharedBodyBean body;

	public SharedMsgBean() {
		m_type = 208;
	}

	public SharedMsgBean(SharedBodyBean body) {
		// Runs the no-argument constructor first; dropping this call would leave m_type at 0.
		this();
		this.body = body;
	}

	@Override
	public String toString() {
		return SharedMsgBean.class.getSimpleName() + " [s_uid=" + s_uid
				+ ", r_uid=" + r_uid + ", con_id=" + con_id + ", body=" + body
				+ ", s_msgId=" + s_msgId + ", c_msgId=" + c_msgId + ", c_type="
				+ c_type + ", m_type=" + m_type + ", s_time=" + s_time + "]";
	}

}
