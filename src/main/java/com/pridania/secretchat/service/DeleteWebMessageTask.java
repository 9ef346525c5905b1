package com.pridania.secretchat.service;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.pridania.secretchat.service.db.DatabaseManager;

/**
 * MQTTService: messages were deleted on the web client (msgWeb_del; msgId a comma-separated list
 * in conversation channelId): they are removed here too, and push type 140 has the open chat reload.
 */
final class DeleteWebMessageTask implements Runnable {

    private final MQTTService service;
    private final String msgId;
    private final String channelId;

    DeleteWebMessageTask(MQTTService service, String msgId, String channelId) {
        this.service = service;
        this.msgId = msgId;
        this.channelId = channelId;
    }

    @Override
    public void run() {
        if (msgId == null) {
            return;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDb();
        for (String id : msgId.split(",")) {
            if (id.length() == 0) {
                continue;
            }
            if (channelId != null && channelId.length() > 0) {
                db.delete("chatMessage", "clientId = ? AND chatId = ? AND msgKey = ?",
                        new String[]{service.clientId, channelId, id});
            } else {
                db.delete("chatMessage", "clientId = ? AND msgKey = ?", new String[]{service.clientId, id});
            }
        }
        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 140);
        service.getApplicationContext().sendBroadcast(intent);
    }
}
