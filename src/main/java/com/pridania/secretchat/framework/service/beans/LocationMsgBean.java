/*
 * Location message envelope: both constructors leave m_type at 204, and the one taking a
 * LocationBodyBean also attaches it as the payload.
 */
package com.pridania.secretchat.framework.service.beans;

import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.LocationBodyBean;

/**
 * 位置消息
 * 
 * @ClassName: LocationMsgBean
 * 
 */
public class LocationMsgBean extends BaseMsgBean {

	public LocationBodyBean body;

	public LocationMsgBean() {
		m_type = 204;
	}

	/**
	 * 接受的
	 * 
	 * @param body
	 */
	public LocationMsgBean(LocationBodyBean body) {
		// Chains to the no-argument constructor so that messages built from a body still carry
		// type 204.
		this();
		this.body = body;
	}

	@Override
	public String toString() {
		return LocationMsgBean.class.getSimpleName() + " [s_uid=" + s_uid
				+ ", r_uid=" + r_uid + ", con_id=" + con_id + ", body=" + body
				+ ", s_msgId=" + s_msgId + ", c_msgId=" + c_msgId + ", c_type="
				+ c_type + ", m_type=" + m_type + ", s_time=" + s_time + "]";
	}

}
