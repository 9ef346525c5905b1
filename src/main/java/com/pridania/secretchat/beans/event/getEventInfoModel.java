/*
 * Response wrapper whose single public field, data, holds one EventModel and is read and written
 * directly.
 */
package com.pridania.secretchat.beans.event;

import com.pridania.secretchat.beans.base.BaseModel;

public class getEventInfoModel extends BaseModel {

	public EventModel data;
}
