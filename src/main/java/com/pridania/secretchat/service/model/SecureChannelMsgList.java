package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

/** Reply with the new messages of the channels the account follows, and those channels. */
public class SecureChannelMsgList extends BaseModel {

	private List<SecureChannelMessage> data;
	private List<PublicNumberItem> channels;

	public List<SecureChannelMessage> getData() {
		return data;
	}

	public List<PublicNumberItem> getChannels() {
		return channels;
	}
}
