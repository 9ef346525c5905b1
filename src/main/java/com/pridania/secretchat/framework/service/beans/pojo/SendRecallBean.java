/*
 * Holds an outgoing recall request: the message id, the user id, a target id and an integer
 * c_type, with a toString listing all four.
 */
package com.pridania.secretchat.framework.service.beans.pojo;

import com.pridania.secretchat.beans.base.BaseBean;

public class SendRecallBean extends BaseBean {

	public String msgId;// The recalled message ID
	
	public String uid;// The recalled user ID
	
	public String target_uid;// Object ID

	/**
	 * Int field; it reads 0 when unset.
	 */
	public int c_type;
	
	public SendRecallBean() {
		super();
	}

	/**
	 * Arguments follow field order: msgId, uid, target_uid, then c_type.
	 */
	public SendRecallBean(String msgId, String uid, String target_uid,
			int c_type) {
		super();
		this.msgId = msgId;
		this.uid = uid;
		this.target_uid = target_uid;
		this.c_type = c_type;
	}
	

	@Override
	public String toString() {
		// Null ids print as "null".
		StringBuilder builder = new StringBuilder();
		builder.append(SendRecallBean.class.getSimpleName());
		builder.append(" [msgId=");
		builder.append(msgId);
		builder.append(", uid=");
		builder.append(uid);
		builder.append(", target_uid=");
		builder.append(target_uid);
		builder.append(", c_type=");
		builder.append(c_type);
		builder.append("]");
		return builder.toString();
	}
}
