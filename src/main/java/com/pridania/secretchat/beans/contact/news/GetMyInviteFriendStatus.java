/*
 * Response model that adds a data list of FriendInfoModel entries to the BaseModel fields.
 */
package com.pridania.secretchat.beans.contact.news;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.FriendInfoModel;

import java.util.List;

public class GetMyInviteFriendStatus extends BaseModel{
	
	public List<FriendInfoModel> data;

}
