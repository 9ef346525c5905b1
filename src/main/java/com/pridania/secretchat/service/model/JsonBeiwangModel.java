/*
 * Groups a list of ChatModel messages with a chatFromName, a chatFromIcon and an isGroup flag, and
 * it neither extends BaseModel nor implements Serializable.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.service.model.ChatModel;

import java.util.List;

public class JsonBeiwangModel {

	private String chatFromName;
	private String chatFromIcon;
	/**
	 * isGroup reads false until setGroup is called, and under JavaBeans naming the property is
	 * group.
	 */
	private boolean isGroup;
	private List<ChatModel> messages;

	public String getChatFromIcon() {
		return chatFromIcon;
	}

	public String getChatFromName() {
		return chatFromName;
	}

	public List<ChatModel> getMessages() {
		return messages;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public void setChatFromIcon(String chatFromIcon) {
		this.chatFromIcon = chatFromIcon;
	}

	public void setChatFromName(String chatFromName) {
		this.chatFromName = chatFromName;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public void setMessages(List<ChatModel> messages) {
		this.messages = messages;
	}
	
}
