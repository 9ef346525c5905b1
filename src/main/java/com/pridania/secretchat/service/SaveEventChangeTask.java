package com.pridania.secretchat.service;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventChange;

/**
 * MQTTService: keeps the fields the server says changed in event msgId (ContactDao.getEventChange
 * reads them until the event was looked at) and broadcasts push type 224 with its id.
 */
final class SaveEventChangeTask implements Runnable {

    private final MQTTService service;
    private final String msgId;
    private final EventChange eventChange;

    SaveEventChangeTask(MQTTService service, String msgId, EventChange eventChange) {
        this.service = service;
        this.msgId = msgId;
        this.eventChange = eventChange;
    }

    @Override
    public void run() {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDb();
        ContentValues key = new ContentValues();
        key.put("clientId", service.clientId);
        key.put("eventId", msgId);
        db.insertWithOnConflict("events", null, key, SQLiteDatabase.CONFLICT_IGNORE);
        ContentValues values = new ContentValues();
        values.put("changeJson", new Gson().toJson(eventChange));
        db.update("events", values, "clientId = ? AND eventId = ?", new String[]{service.clientId, msgId});

        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 224);
        intent.putExtra("eventid", msgId);
        service.getApplication().sendBroadcast(intent);
    }
}
