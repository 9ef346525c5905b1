package com.pridania.secretchat.framework.helper;

import android.content.Context;

/**
 * A link in a chat message: opens like any UrlClickSpan, and knows the conversation it was shown
 * in.
 */
public class MyUrlSpan extends UrlClickSpan {

	private final String chatId;

	public MyUrlSpan(Context context, String url, String chatId) {
		super(context, url);
		this.chatId = chatId;
	}

	public String getChatId() {
		return chatId;
	}
}
