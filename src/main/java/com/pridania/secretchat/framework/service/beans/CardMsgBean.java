/*
 * Card message: a BaseMsgBean envelope whose constructors fix m_type at 205 and carry one
 * CardBodyBean as the payload.
 */
package com.pridania.secretchat.framework.service.beans;

import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.CardBodyBean;

public class CardMsgBean extends BaseMsgBean {

	public CardBodyBean body;

	public CardMsgBean() {
		m_type = 205;
	}

	/**
	 * 接受的
	 * 
	 * @param body
	 */
	public CardMsgBean(CardBodyBean body) {
		// Runs the no-argument constructor first, so a card message built from a body still gets
		// m_type 205 before the body is attached.
		this();
		this.body = body;
	}

	@Override
	public String toString() {
		return CardMsgBean.class.getSimpleName() + " [s_uid=" + s_uid
				+ ", r_uid=" + r_uid + ", con_id=" + con_id + ", body=" + body
				+ ", s_msgId=" + s_msgId + ", c_msgId=" + c_msgId + ", c_type="
				+ c_type + ", m_type=" + m_type + ", s_time=" + s_time + "]";
	}

}
