/*
 * Response holder whose public data field carries one EventModel describing an event.
 */
package com.pridania.secretchat.beans.event;

import com.pridania.secretchat.beans.base.BaseModel;

public class AddEventResponse extends BaseModel {
	public EventModel data;
}
