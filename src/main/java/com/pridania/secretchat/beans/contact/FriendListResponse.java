/*
 * Wraps a friend list in data, next to whatever BaseModel carries.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class FriendListResponse extends BaseModel {
	
	public List<FriendInfoModel> data;
	
}
