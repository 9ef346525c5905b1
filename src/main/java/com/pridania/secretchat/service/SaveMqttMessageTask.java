package com.pridania.secretchat.service;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.MQTTMessageModel;
import com.pridania.secretchat.ui.util.ChatMessageFactory;

/**
 * MQTTService: a friend request was handled (handle, addSuccessfully): the request is taken off
 * the list and the conversation with the other user gets a note saying so (the push's own text,
 * else "You are now friends").
 */
final class SaveMqttMessageTask implements Runnable {

    private final MQTTService service;
    private final MQTTMessageModel msgData;

    SaveMqttMessageTask(MQTTService service, MQTTMessageModel msgData) {
        this.service = service;
        this.msgData = msgData;
    }

    @Override
    public void run() {
        String userId = msgData.getUserId();
        if (userId == null || userId.length() == 0) {
            return;
        }
        ContactDao.deleteFriendRequest(DatabaseManager.getInstance().getWritableDb(), service.clientId, userId);
        String text = msgData.getMsg();
        if (text == null || text.length() == 0) {
            text = service.getString(R.string.push_friend_added);
        }
        ChatModel note = ChatMessageFactory.createSystemMessage(userId, text);
        note.setNickName(msgData.getNickName());
        note.setRead(false);
        note.setMy(false);
        ContactDao.saveChatMessage(DatabaseManager.getInstance().getWritableDb(), note, service.clientId);
    }
}
