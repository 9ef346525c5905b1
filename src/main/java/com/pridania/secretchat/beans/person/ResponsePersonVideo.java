/*
 * Extends BaseModel with one PersonVideoModel kept in a private data field, reached through
 * getData and setData.
 */
package com.pridania.secretchat.beans.person;

import com.pridania.secretchat.beans.base.BaseModel;

public class ResponsePersonVideo extends BaseModel {
	
	private PersonVideoModel data;

	public PersonVideoModel getData() {
		return data;
	}

	public void setData(PersonVideoModel data) {
		this.data = data;
	}
	

}
