/*
 * Event message envelope: the constructors stamp m_type 206 and attach an EventBodyBean payload,
 * and toString prints the envelope fields together with the body.
 */
package com.pridania.secretchat.framework.service.beans;

import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.EventBodyBean;

public class EventMsgBean extends BaseMsgBean {
	/** 报名信息 */
	public EventBodyBean body;

	public EventMsgBean() {

		m_type = 206;
	}

	/**
	 * 接受包
	 * 
	 * @param body
	 */
	public EventMsgBean(EventBodyBean body) {
		// Without this call, m_type would stay at the int default of 0 instead of 206.
		this();
		this.body = body;
	}

	@Override
	public String toString() {
		return EventMsgBean.class.getSimpleName() + " [s_uid=" + s_uid
				+ ", r_uid=" + r_uid + ", con_id=" + con_id + ", body=" + body
				+ ", s_msgId=" + s_msgId + ", c_msgId=" + c_msgId + ", c_type="
				+ c_type + ", m_type=" + m_type + ", s_time=" + s_time + "]";
	}

}
