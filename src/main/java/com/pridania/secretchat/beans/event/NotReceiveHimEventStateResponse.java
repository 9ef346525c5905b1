/*
 * Response holder whose public data field carries one NotReceiveHimEventStateModel.
 */
package com.pridania.secretchat.beans.event;

import com.pridania.secretchat.beans.base.BaseModel;

public class NotReceiveHimEventStateResponse extends BaseModel {
	public NotReceiveHimEventStateModel data;
}
