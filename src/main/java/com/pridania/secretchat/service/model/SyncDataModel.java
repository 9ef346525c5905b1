/*
 * Bundles chat settings keyed by string, a list of messages, the system settings and an int
 * version into one Serializable object; the version reads 0 until setVersion is called.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.explore.ChatModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 同步数据
 */
public class SyncDataModel implements Serializable {

	private static final long serialVersionUID = -861032809794841137L;
	/**
	 * Java serialization writes the actual map and list objects stored here, so each runtime
	 * collection and element must itself be serializable, or writing fails with
	 * NotSerializableException.
	 */
	private Map<String, ChatFromModel> chatSet;
	private List<ChatModel> messages;
	private SystemSetModel set;
	private int version;

	public Map<String, ChatFromModel> getChatSet() {
		return chatSet;
	}

	public List<ChatModel> getMessages() {
		return messages;
	}

	public SystemSetModel getSet() {
		return set;
	}

	public int getVersion() {
		return version;
	}

	public void setChatSet(Map<String, ChatFromModel> chatSet) {
		this.chatSet = chatSet;
	}

	public void setMessages(List<ChatModel> messages) {
		this.messages = messages;
	}

	public void setSet(SystemSetModel set) {
		this.set = set;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
