package com.pridania.secretchat.service;

import android.content.Context;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.util.ConfigManager;
import com.pridania.secretchat.ui.util.UserNameUtil;

/**
 * MQTTService: a message of someone else was stored (push type 21): a notification with its
 * sender and text and the account's unread count, with the sender's notice sound (else the
 * default one). Conversations whose notices are off (a group's receiveMsg) stay silent.
 */
final class ChatMessageTask implements Runnable {

    private final MQTTService service;
    private final ChatModel model;

    ChatMessageTask(MQTTService service, ChatModel model) {
        this.service = service;
        this.model = model;
    }

    @Override
    public void run() {
        if (model == null || model.isMy() || model.isRead()) {
            return;
        }
        String chatId = model.getChatFrom();
        if (model.isGroup() && !ContactDao.queryReceiveMsg(DatabaseManager.getInstance().getReadableDb(),
                service.clientId, chatId)) {
            return;
        }
        Context context = service.getApplicationContext();
        String voicePath = ContactDao.getNoticeVoice(DatabaseManager.getInstance().getReadableDb(), service.clientId,
                model.getUserId());
        if (voicePath == null || "".equals(voicePath)) {
            voicePath = context.getSharedPreferences("defaultVoice", Context.MODE_PRIVATE)
                    .getString("defaultVoice", "notification_sound.wav");
        }
        String name = UserNameUtil.getDisplayName(context, service.clientId, model.getUserId(), model.getNickName());
        int unread = ContactDao.getUnreadCount(DatabaseManager.getInstance().getReadableDb(), service.clientId);
        ConfigManager.getInstance(context).showNotification(service, context.getString(R.string.app_name),
                name.length() > 0 ? name + ": " + model.getMsg() : model.getMsg(), name, chatId, unread, false,
                voicePath);
    }
}
