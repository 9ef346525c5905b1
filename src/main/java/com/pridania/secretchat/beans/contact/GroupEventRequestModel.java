/*
 * Carries one GroupModel in data, next to BaseModel's content.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseModel;

public class GroupEventRequestModel extends BaseModel {
	public GroupModel data;
}
