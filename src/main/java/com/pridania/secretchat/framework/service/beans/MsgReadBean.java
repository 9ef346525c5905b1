/*
 * Read-receipt message: a BaseMsgBean envelope with a MsgReadBodyBean body; the class declares no
 * constructor, so m_type starts at 0.
 */
package com.pridania.secretchat.framework.service.beans;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;

/**
 * 消息已读接受发送ack
 * 
 * @ClassName: MsgReadBean
 * 
 */
public class MsgReadBean extends BaseMsgBean {

	/** 消息已读实体类 */
	public MsgReadBodyBean body;

	/**
	 * Non-static inner class, so creating one needs an enclosing MsgReadBean instance.
	 */
	public class MsgReadBodyBean extends BaseBean {
		public String sign_uid;
		/** 已读时间 */
		public long sign_time;
		/** 已读消息ID */
		public String sign_msgId;

		public String type;
		public int sign_type;

	}

}
