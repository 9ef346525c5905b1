package com.pridania.secretchat.service;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;

/**
 * MQTTService: account targetId is gone (deleteUser): his contact, friend request, messages and
 * conversation are removed, and push type 33 has the contact and chat lists reload.
 */
final class DeleteUserTask implements Runnable {

    private final MQTTService service;
    private final String targetId;

    DeleteUserTask(MQTTService service, String targetId) {
        this.service = service;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        if (targetId == null) {
            return;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDb();
        ContactDao.deleteContact(db, service.clientId, targetId);
        ContactDao.deleteFriendRequest(db, service.clientId, targetId);
        ContactDao.deleteMessages(db, service.clientId, targetId);
        ContactDao.deleteSession(db, service.clientId, targetId);

        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 33);
        service.getApplicationContext().sendBroadcast(intent);
    }
}
