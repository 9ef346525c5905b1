/*
 * Response holder with EventUserModel entries, plus the count, alert time and accepted count, all
 * as text.
 */
package com.pridania.secretchat.beans.event;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class GetEventUserResponse extends BaseModel {
	public List<EventUserModel> data;
	public String count;
	public String alertTime;
	public String acceptCount;
}
