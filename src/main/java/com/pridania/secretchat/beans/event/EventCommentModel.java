/*
 * Serializable pair of a comment id and its date, both text.
 */
package com.pridania.secretchat.beans.event;

import java.io.Serializable;

public class EventCommentModel implements Serializable {
	public String commentId;
	public String date;
}
