package com.pridania.secretchat.service;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.MQTTMessageModel;

/**
 * MQTTService: the sender recalled messages (recallMessage; msgId a comma-separated list, userId
 * the conversation): each stored one becomes the note "This message was recalled", and push type
 * 42 has the open chat redraw them.
 */
final class RecallMessageTask implements Runnable {

    private final MQTTService service;
    private final MQTTMessageModel msgData;

    RecallMessageTask(MQTTService service, MQTTMessageModel msgData) {
        this.service = service;
        this.msgData = msgData;
    }

    @Override
    public void run() {
        if (msgData.getMsgId() == null) {
            return;
        }
        Gson gson = new Gson();
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDb();
        for (String id : msgData.getMsgId().split(",")) {
            if (id.length() == 0) {
                continue;
            }
            Cursor c = db.rawQuery("SELECT json FROM chatMessage WHERE clientId = ? AND msgKey = ?",
                    new String[]{service.clientId, id});
            String json = null;
            try {
                if (c.moveToFirst()) {
                    json = c.getString(0);
                }
            } finally {
                c.close();
            }
            if (json == null) {
                continue;
            }
            ChatModel message = gson.fromJson(json, ChatModel.class);
            message.setMsg(service.getString(R.string.push_recalled));
            message.setMsgType("text");
            message.setSystem(true);
            ContentValues values = new ContentValues();
            values.put("json", gson.toJson(message));
            db.update("chatMessage", values, "clientId = ? AND msgKey = ?", new String[]{service.clientId, id});
        }
        String chatId = msgData.getGroupId() != null && msgData.getGroupId().length() > 0
                ? msgData.getGroupId() : msgData.getUserId();
        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 42);
        intent.putExtra("userId", chatId == null ? "" : chatId);
        intent.putExtra("msgId", msgData.getMsgId());
        service.getApplicationContext().sendBroadcast(intent);
    }
}
