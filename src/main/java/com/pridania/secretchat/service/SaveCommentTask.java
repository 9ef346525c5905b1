package com.pridania.secretchat.service;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserComment;

/**
 * MQTTService: keeps a comment pushed for event msgId (one row per comment id, as JSON of
 * UserComment) and broadcasts push type 224 with the event's id, so an open event reloads.
 */
final class SaveCommentTask implements Runnable {

    private final MQTTService service;
    private final UserComment comment;
    private final String msgId;

    SaveCommentTask(MQTTService service, UserComment comment, String msgId) {
        this.service = service;
        this.comment = comment;
        this.msgId = msgId;
    }

    @Override
    public void run() {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDb();
        db.execSQL("CREATE TABLE IF NOT EXISTS eventComments (clientId TEXT, eventId TEXT, commentId TEXT,"
                + " json TEXT, PRIMARY KEY (clientId, eventId, commentId))");
        ContentValues values = new ContentValues();
        values.put("clientId", service.clientId);
        values.put("eventId", msgId);
        values.put("commentId", comment.get_id() == null ? "" + System.currentTimeMillis() : comment.get_id());
        values.put("json", new Gson().toJson(comment));
        db.insertWithOnConflict("eventComments", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 224);
        intent.putExtra("eventid", msgId);
        service.getApplication().sendBroadcast(intent);
    }
}
