package com.pridania.secretchat.ui.util;

import android.content.Context;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.ForwardListModel;
import com.pridania.secretchat.service.model.ForwardModel;

import java.util.List;
import java.util.UUID;

/**
 * Puts forwarded content into a chat as this user's outgoing messages (stored in the chat's
 * message table, unsent, for the chat to send). The kind of forward decides the content:
 * 1 one text, 2 a list of messages, 3 a news item, 4 files.
 */
public class ForwardHelper {

	private static ForwardHelper instance;

	private final Context context;
	private final String clientId;

	private ForwardHelper(Context context, String clientId) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.clientId = clientId;
	}

	public static synchronized ForwardHelper getInstance(Context context, String clientId) {
		if (instance == null || instance.clientId == null || !instance.clientId.equals(clientId)) {
			instance = new ForwardHelper(context, clientId);
		}
		return instance;
	}

	public void forward(int forwardType, boolean created, String chatType, String message, String news,
			ForwardListModel forwardList, List<String> files, String chatId, String chatName) {
		if (chatId == null) {
			return;
		}
		boolean group = "group".equals(chatType);
		if (forwardType == 1) {
			save(message, "text", chatId, group);
		} else if (forwardType == 2 && forwardList != null && forwardList.getList() != null) {
			for (ForwardModel item : forwardList.getList()) {
				save(item.getMsg(), item.getMsgType(), chatId, group);
			}
		} else if (forwardType == 3) {
			save(news, "news", chatId, group);
		} else if (forwardType == 4 && files != null) {
			for (String file : files) {
				save(file, "file", chatId, group);
			}
		}
	}

	private void save(String content, String msgType, String chatId, boolean group) {
		if (content == null) {
			return;
		}
		ChatModel model = new ChatModel();
		model.setMsg(content);
		model.setMsgType(msgType != null ? msgType : "text");
		model.setMsgID(UUID.randomUUID().toString());
		model.setMy(true);
		model.setRead(true);
		model.setSend(false);
		model.setSuccuss(true);
		model.setTime(DateUtil.now());
		model.setGroup(group);
		if (group) {
			model.setGroupId(chatId);
		}
		model.setClientId(chatId);
		ContactDao.saveChatMessage(DatabaseManager.getInstance().getWritableDb(), model, clientId);
	}
}
