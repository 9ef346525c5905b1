package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/** A reply or item of the older screens, read by Gson; fields from what its callers use. */
public class DynamicCountNumModel extends BaseModel {

	private int upvoteCount;
	private int shareCount;
	private int commentCount;

	public int getUpvoteCount() {
		return upvoteCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public int getCommentCount() {
		return commentCount;
	}
}
