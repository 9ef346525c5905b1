/*
 * Wraps one GroupModel in a private data field, reached through getData and setData.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseModel;

public class GroupResponseModel extends BaseModel {
	
	private GroupModel data;
	
	public GroupModel getData() {
		return data;
	}
	public void setData(GroupModel data) {
		this.data = data;
	}
	
}
