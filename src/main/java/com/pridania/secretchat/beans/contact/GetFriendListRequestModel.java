/*
 * Wraps the friend-list payload: the friends, the blacklisted users and two counters, all inside
 * the data object.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class GetFriendListRequestModel extends BaseModel {
	public FriendListRequestModel data;
	
	/**
	 * This is a non-static inner class, so each instance needs an enclosing
	 * GetFriendListRequestModel instance to exist.
	 */
	public class FriendListRequestModel extends BaseBean{
		public List<FriendInfoModel> friendsList;
		public List<FriendInfoModel> blackList;
		public int newFriendsCount;
		public int saveGroupCount;
	}

}
