package com.pridania.secretchat.ui.fragment;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.MessageListModel;
import com.pridania.secretchat.service.model.MessageModel;

import netlib.util.AppUtil;

/**
 * The messages the server held came: each is stored as a message of its sender's conversation,
 * the next page is asked for while there are more, then the list is reloaded.
 */
class UnreadSuccessListener implements Response.Listener<MessageListModel> {

	final MessageListFragment fragment;

	UnreadSuccessListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(MessageListModel response) {
		if (response != null && response.getMessageList() != null) {
			for (MessageModel message : response.getMessageList()) {
				ChatModel chat = new ChatModel();
				chat.setClientId(message.getFrom());
				chat.setUserId(message.getFrom());
				chat.setChatFrom(message.getFrom());
				chat.setMsgId(message.getMsgId());
				chat.setTime(message.getSendTime());
				StringBuilder text = new StringBuilder();
				if (message.getMessage() != null) {
					for (String part : message.getMessage()) {
						text.append(part);
					}
				}
				chat.setMsg(text.toString());
				ContactDao.saveChatMessage(DatabaseManager.getInstance().getWritableDb(), chat, fragment.userId);
			}
		}
		if (response != null && response.getPageCount() > fragment.pageNumber) {
			fragment.loadUnreadMessages(++fragment.pageNumber, true);
			return;
		}
		fragment.context.getSharedPreferences(AppUtil.getPackageName(fragment.context) + "PasswordProtectedUtil", 0)
				.edit().putBoolean("GetUnReadMsg", false).commit();
		fragment.topBar.b(fragment.context.getResources().getString(R.string.chat_title));
		fragment.loadMessages();
	}
}
