/*
 * Wraps an invite outcome with the inviting user, the invited and removed users, a dealed counter
 * and a message string.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class GetInviteFriendStatus extends BaseModel {

	public GetInviteFriendStatusModel data;
	
	/**
	 * Non-static inner class: an instance is tied to an enclosing GetInviteFriendStatus, and
	 * serializing it also reaches that outer object.
	 */
	public class GetInviteFriendStatusModel implements Serializable{
		public FriendInfoModel userInfo;
		public List<FriendInfoModel> inviteeUsers;
		public List<FriendInfoModel> removedUsers;
		public int dealed;
		public String msg;
	}
}
