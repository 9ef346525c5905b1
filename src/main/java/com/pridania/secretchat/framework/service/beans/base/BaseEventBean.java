/*
 * Event bean extending BaseBean. Its BaseEventBody holds string details such as the event ID,
 * title, start time and address, while notReceiveHimEventNotice is an int here, although
 * AddFriendModel keeps that name as a String.
 */
package com.pridania.secretchat.framework.service.beans.base;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * 活动：所有消息都继承该Model，主要包含该消息的类型、发送者信息等
 */
public class BaseEventBean extends BaseBean {
	
	public BaseEventBody body;
	
	public class BaseEventBody {
		
		public String type;
		public String userId;
		public String icon;
		public String nickName;
		public String duty;
		//事件ID
		public String eventId;
		public String title;
		public String startTime;
		public String address;
        public int notReceiveHimEventNotice;
	}
	
}
