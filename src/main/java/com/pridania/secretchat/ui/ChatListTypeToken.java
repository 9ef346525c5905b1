package com.pridania.secretchat.ui;

import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.service.model.ChatModel;

import java.util.List;

/** The type of a chat record's message list, as gson reads it. */
class ChatListTypeToken extends TypeToken<List<ChatModel>> {

	ChatListTypeToken(MyJsonFileActivity activity) {
	}
}
