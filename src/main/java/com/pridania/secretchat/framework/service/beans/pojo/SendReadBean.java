package com.pridania.secretchat.framework.service.beans.pojo;

import com.pridania.secretchat.beans.base.BaseBean;

/**Confirmed that the message has been read */
public class SendReadBean extends BaseBean {
	/**0: followed by sign_msgId, 1: followed by sign_time*/
	public int sign_type;
	/**Target user*/
	public String target_uid;
	/**Sending this message user*/
	public String uid;
	/**Which message has been read*/
	public String sign_msgId;
	/**The time stamp before the confirmation has been read*/
	public long sign_time;

	/**
	 * No-argument constructor; sign_type defaults to 0, which means "by message ID", while
	 * sign_msgId is still null.
	 */
	public SendReadBean() {
		super();
	}

	/**Send read for the given message ID*/ 
	public SendReadBean(String target_uid, String uid, String sign_msgId) {
		super();
		this.sign_type = 0;
		this.target_uid = target_uid;
		this.uid = uid;
		this.sign_msgId = sign_msgId;
	}
	
	/**Batch send read, including the target time*/
	public SendReadBean(String target_uid, String uid, long sign_time) {
		super();
		this.sign_type = 1;
		this.target_uid = target_uid;
		this.uid = uid;
		this.sign_time = sign_time;
	}

	@Override
	public String toString() {
		// Both sign_msgId and sign_time are printed whatever the sign_type, so one of them is
		// always the unused default.
		StringBuilder builder = new StringBuilder();
		builder.append(SendReadBean.class.getSimpleName());
		builder.append(" [sign_type=");
		builder.append(sign_type);
		builder.append(", target_uid=");
		builder.append(target_uid);
		builder.append(", uid=");
		builder.append(uid);
		builder.append(", sign_msgId=");
		builder.append(sign_msgId);
		builder.append(", sign_time=");
		builder.append(sign_time);
		builder.append("]");
		return builder.toString();
	}

}
