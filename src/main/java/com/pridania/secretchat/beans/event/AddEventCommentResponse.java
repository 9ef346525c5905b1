/*
 * Response holder whose public data field carries one EventCommentModel with a comment id and
 * date.
 */
package com.pridania.secretchat.beans.event;

import com.pridania.secretchat.beans.base.BaseModel;

public class AddEventCommentResponse extends BaseModel {
	public EventCommentModel data;
}
