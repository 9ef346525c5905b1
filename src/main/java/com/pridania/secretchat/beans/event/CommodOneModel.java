/*
 * Serializable reply entry with its text, time, its own id, and the sending and receiving
 * EventUserModel.
 */
package com.pridania.secretchat.beans.event;

import java.io.Serializable;

public class CommodOneModel implements Serializable {
	public String content;
	public String createTime;
	public String subCommentId;
	public EventUserModel fromUser;
	public EventUserModel toUser;

}
