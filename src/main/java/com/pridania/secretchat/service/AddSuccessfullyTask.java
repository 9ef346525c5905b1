package com.pridania.secretchat.service;

import android.content.Intent;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.MQTTMessageModel;
import com.pridania.secretchat.ui.util.ChatMessageFactory;

/**
 * MQTTService: a friend request this account received was accepted (on another of its devices;
 * addSuccessfully with reqUserId the requester): the requester becomes a contact, the request
 * leaves the list, the conversation gets the note "You are now friends", and push type 33 has the
 * contact screens reload.
 */
final class AddSuccessfullyTask implements Runnable {

    private final MQTTService service;
    private final MQTTMessageModel msgData;

    AddSuccessfullyTask(MQTTService service, MQTTMessageModel msgData) {
        this.service = service;
        this.msgData = msgData;
    }

    @Override
    public void run() {
        String friendId = msgData.getReqUserId();
        if (friendId == null || friendId.length() == 0) {
            return;
        }
        ContactModel contact = ContactDao.getContact(DatabaseManager.getInstance().getReadableDb(), service.clientId,
                friendId);
        if (contact == null) {
            contact = new ContactModel();
            contact.setId(friendId);
            contact.setClientId(service.clientId);
            contact.setModel("0");
            contact.setNotice(true);
        }
        if (msgData.getNickName() != null) {
            contact.setNickName(msgData.getNickName());
        }
        if (msgData.getIcon() != null) {
            contact.setIcon(msgData.getIcon());
        }
        ContactDao.saveContact(DatabaseManager.getInstance().getWritableDb(), service.clientId, contact);
        ContactDao.deleteFriendRequest(DatabaseManager.getInstance().getWritableDb(), service.clientId, friendId);
        ChatModel note = ChatMessageFactory.createSystemMessage(friendId, service.getString(R.string.push_friend_added));
        ContactDao.saveChatMessage(DatabaseManager.getInstance().getWritableDb(), note, service.clientId);

        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 33);
        service.getApplicationContext().sendBroadcast(intent);
    }
}
