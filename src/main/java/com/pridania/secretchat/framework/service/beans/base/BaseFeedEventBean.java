/*
 * Event feedback bean: its BaseEventBody holds string fields for a comment, the event and its
 * status, and the from_ user's nickname, icon and ID.
 */
package com.pridania.secretchat.framework.service.beans.base;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * 活动反馈
 */
public class BaseFeedEventBean extends BaseBean {
	public BaseEventBody body;

	public class BaseEventBody {

		public String commentId;
		public String userId;
		public String content;
		public String nickName;
		public String date;
		public String eventId;
		// 事件状态
		public String eventStatus;
		public String from_nickName;
		public String from_icon;
		public String from_userId;

	}
}
