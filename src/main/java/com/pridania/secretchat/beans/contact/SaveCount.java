/*
 * Wraps two counters in data: the saved-group count and the new-friend count.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseModel;

import java.io.Serializable;

public class SaveCount extends BaseModel {
	
	public SaveCountModel data;
	
	/**
	 * Non-static inner class tied to an enclosing SaveCount. Both counters read 0 if unset.
	 */
	public class SaveCountModel implements Serializable{
		public int saveGroupCount;
		public int newFriendsCount;
	}

}
