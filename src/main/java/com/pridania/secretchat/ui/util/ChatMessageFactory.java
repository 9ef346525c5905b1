package com.pridania.secretchat.ui.util;

import android.content.Context;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ChatModel;

/**
 * The notes the app adds to a conversation by itself (not sent by anyone): a system line pushed by
 * the server, and the notices a send's reply code asks for (4001 the other side rejected the
 * message, 4002 the two are not friends).
 */
public class ChatMessageFactory {

	/** A system note with text msg in conversation chatId. */
	public static ChatModel createSystemMessage(String chatId, String msg) {
		ChatModel model = new ChatModel();
		String now = "" + System.currentTimeMillis();
		model.setMsg(msg);
		model.setMsgType("text");
		model.setClientId(chatId);
		model.setDeviceId(chatId);
		model.setChatFrom(chatId);
		model.setMsgID(now);
		model.setServerMsgId(now + Math.random() * 10000);
		model.setTime(DateUtil.formatTime(now));
		model.setSystem(true);
		model.setNote(true);
		model.setMy(true);
		model.setRead(true);
		model.setSuccuss(true);
		model.setSend(false);
		model.setGroup(false);
		model.setVoicePlay(true);
		model.setMessage_state(2);
		model.setLat("");
		model.setLon("");
		model.setAddrees("");
		model.setCity("");
		return model;
	}

	/** The notice of reply code 4001 in the conversation chatId of account clientId. */
	public static ChatModel createMessage(Context context, String clientId, String chatId) {
		return createFriendRejectedNotice(context, clientId, chatId);
	}

	public static ChatModel createFriendRejectedNotice(Context context, String clientId, String chatId) {
		return createSystemMessage(chatId, context.getString(R.string.push_friend_rejected));
	}

	/** The notice of reply code 4002 in the conversation chatId of account clientId. */
	public static ChatModel createNotFriendNotice(Context context, String clientId, String chatId) {
		return createSystemMessage(chatId, context.getString(R.string.push_not_friend));
	}

	public static ChatModel createEmptyMessage(Context context, String clientId, String chatId) {
		return createNotFriendNotice(context, clientId, chatId);
	}

	public static ChatModel createRetryMessage(Context context, String clientId, String chatId) {
		return createNotFriendNotice(context, clientId, chatId);
	}
}
