/*
 * Carries one PersonInfoModel in data, next to BaseModel's content.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseModel;

public class FriendResponseModel extends BaseModel {
	public PersonInfoModel data;
}
