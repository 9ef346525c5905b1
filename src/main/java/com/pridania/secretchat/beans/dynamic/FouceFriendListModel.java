/*
 * Wraps a public list of FriendInfoModel entries on BaseModel; the list is null until assigned.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.FriendInfoModel;

import java.util.List;

/**
 * 
 * 描述：好友关注列表
 */
public class FouceFriendListModel extends BaseModel {
	
	public List<FriendInfoModel> 		data;
	
}
