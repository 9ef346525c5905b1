package com.pridania.secretchat.ui.util;

import android.content.Context;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ChatModel;

import java.util.UUID;

/**
 * The notices a chat shows when a send comes back refused: 4001, the receiver rejected the
 * message; 4002, the two are not friends. Each is a read system line of the chat with chatId.
 */
public class ChatMessageFactory {

	private static ChatModel notice(Context context, String clientId, String chatId, String text) {
		ChatModel chat = new ChatModel();
		chat.setMsgID(UUID.randomUUID().toString());
		chat.setClientId(clientId);
		chat.setUserId(chatId);
		chat.setMsgType("text");
		chat.setMsg(text);
		chat.setSystem(true);
		chat.setRead(true);
		chat.setMy(false);
		chat.setTime(DateUtil.now());
		return chat;
	}

	/** The notice of a message the receiver rejected (4001). */
	public static ChatModel createMessage(Context context, String clientId, String chatId) {
		return notice(context, clientId, chatId, context.getString(R.string.ui_notice_friend_rejected));
	}

	public static ChatModel createFriendRejectedNotice(Context context, String clientId, String chatId) {
		return createMessage(context, clientId, chatId);
	}

	/** The notice of a message to someone who is no friend (4002). */
	public static ChatModel createNotFriendNotice(Context context, String clientId, String chatId) {
		return notice(context, clientId, chatId, context.getString(R.string.ui_notice_not_friend));
	}

	public static ChatModel createRetryMessage(Context context, String clientId, String chatId) {
		return createNotFriendNotice(context, clientId, chatId);
	}

	/** A system line with no text yet. */
	public static ChatModel createEmptyMessage(Context context, String clientId, String chatId) {
		return notice(context, clientId, chatId, "");
	}
}
