package com.pridania.secretchat.service;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;

/**
 * MQTTService: event msgId was deleted: it is marked cancelled, taken off the timetable, its
 * reminder dropped, and push type 224 has the event screens reload.
 */
final class DeleteEventTask implements Runnable {

    private final MQTTService service;
    private final String msgId;

    DeleteEventTask(MQTTService service, String msgId) {
        this.service = service;
        this.msgId = msgId;
    }

    @Override
    public void run() {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDb();
        ContactDao.cancelEvent(db, service.clientId, msgId);
        ContactDao.cancelEventTimetable(db, service.clientId, msgId);
        ContactDao.deleteEventRemind(db, service.clientId, msgId);

        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 224);
        intent.putExtra("eventid", msgId);
        service.getApplication().sendBroadcast(intent);
    }
}
