/*
 * Common envelope extended by the message beans. Its constructors fill the eight public fields in
 * chained steps, from only m_type up to a full copy, and toString prints all of them.
 */
package com.pridania.secretchat.framework.service.beans.base;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * 消息：所有消息都继承该Model，主要包含该消息的类型、发送者信息等
 */
public class BaseMsgBean extends BaseBean {

	/** 消息发送者uid */
	public String s_uid;
	/** 消息接收者uid */
	public String r_uid;
	/** 消息对应对话ID */
	public String con_id;
	/** 服务器生成的消息ID */
	public String s_msgId;
	/** 客户端生成的消息ID */
	public String c_msgId;
	/** 消息内容类型 */
	public int c_type;
	/** 消息类型 */
	public int m_type;
	/** 消息时间戳 */
	public long s_time;

	public BaseMsgBean() {

	}

	/**
	 * Leaves s_msgId null and s_time 0, their default values.
	 */
	public BaseMsgBean(String s_uid, String r_uid, String con_id, String c_msgId, int c_type, int m_type) {
		this.s_uid = s_uid;
		this.r_uid = r_uid;
		this.con_id = con_id;
		this.c_msgId = c_msgId;
		this.c_type = c_type;
		this.m_type = m_type;
	}

	/**
	 * Reuses the six-argument constructor and then adds the server ID and the timestamp, so every
	 * field is assigned.
	 */
	public BaseMsgBean(String s_uid, String r_uid, String con_id, String s_msgId, String c_msgId, int c_type, int m_type, long s_time) {
		this(s_uid, r_uid, con_id, c_msgId, c_type, m_type);
		this.s_msgId = s_msgId;
		this.s_time = s_time;
	}

	public BaseMsgBean(int m_type) {
		this.m_type = m_type;
	}

	/**
	 * Field-by-field copy through the eight-argument constructor. The strings are shared
	 * references, and a null msg throws NullPointerException.
	 */
	public BaseMsgBean(BaseMsgBean msg) {
		this(msg.s_uid, msg.r_uid, msg.con_id, msg.s_msgId, msg.c_msgId, msg.c_type, msg.m_type, msg.s_time);
	}

	@Override
	public String toString() {
		return BaseMsgBean.class.getSimpleName() + " [s_uid=" + s_uid
				+ ", r_uid=" + r_uid + ", con_id=" + con_id
				+ ", s_msgId=" + s_msgId + ", c_msgId=" + c_msgId + ", c_type="
				+ c_type + ", m_type=" + m_type + ", s_time=" + s_time + "]";
	}

}
