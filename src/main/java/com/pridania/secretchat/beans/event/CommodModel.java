/*
 * Serializable record of one event comment with its id, event id, author, text, time and a list of
 * CommodOneModel replies.
 */
package com.pridania.secretchat.beans.event;

import java.io.Serializable;
import java.util.List;

public class CommodModel implements Serializable {
	 public String _id;
	 public String eventId;
	 public EventUserModel from;
	 public String content;
	 public String createTime;
	 public List<CommodOneModel> subComment;
}
