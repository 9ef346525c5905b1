/*
 * Response holder whose public data list carries EventModel entries.
 */
package com.pridania.secretchat.beans.event;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class GetEventListResponse extends BaseModel {
	public List<EventModel> data;
}
