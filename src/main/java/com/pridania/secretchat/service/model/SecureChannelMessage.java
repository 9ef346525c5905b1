package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/** A reply or item of the older screens, read by Gson; fields from what its callers use. */
public class SecureChannelMessage extends BaseModel {
	private String messageId;
	private String channelId;
	private String title;
	private String imageUrl;
	private String description;
	private String contentUrl;
	private String time;
	private String messageType;

	public String getMessageId() {
		return messageId;
	}
	public String getChannelId() {
		return channelId;
	}
	public String getTitle() {
		return title;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getDescription() {
		return description;
	}
	public String getContentUrl() {
		return contentUrl;
	}
	public String getTime() {
		return time;
	}
	public String getMessageType() {
		return messageType;
	}
}
