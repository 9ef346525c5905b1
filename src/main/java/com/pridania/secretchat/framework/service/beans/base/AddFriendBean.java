/*
 * Add-friend message: a BaseModel carrying an AddFriendModel body whose nine fields are all
 * strings, including notReceiveHimEvent and isShowContact.
 */
package com.pridania.secretchat.framework.service.beans.base;

import com.pridania.secretchat.beans.base.BaseModel;

import java.io.Serializable;

/**
 * 加人消息bean
 *
 */
public class AddFriendBean extends BaseModel {
	
	public AddFriendModel body;
	
	/**
	 * Non-static inner class, so each instance needs an enclosing AddFriendBean to exist.
	 */
	public class AddFriendModel implements Serializable {
		
		public String type;
		public String userId;
		public String duty;

        public String dutyId;
		public String nickName;
		public String icon;
		public String notReceiveHimEvent;
		public String isShowContact;
        public String notReceiveHimEventNotice;
	}
	
}
