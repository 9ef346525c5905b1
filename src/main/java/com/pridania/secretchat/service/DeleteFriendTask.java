package com.pridania.secretchat.service;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;

/**
 * MQTTService: userId ended the friendship (deleteFriend): his contact, messages and conversation
 * are removed, and push type 33 has the contact and chat lists reload.
 */
final class DeleteFriendTask implements Runnable {

    private final MQTTService service;
    private final String userId;

    DeleteFriendTask(MQTTService service, String userId) {
        this.service = service;
        this.userId = userId;
    }

    @Override
    public void run() {
        if (userId == null) {
            return;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDb();
        ContactDao.deleteContact(db, service.clientId, userId);
        ContactDao.deleteMessages(db, service.clientId, userId);
        ContactDao.deleteSession(db, service.clientId, userId);

        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 33);
        service.getApplicationContext().sendBroadcast(intent);
    }
}
