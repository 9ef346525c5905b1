package com.pridania.secretchat.service;

import android.content.Intent;

/**
 * MQTTService: user eventId (the push's userId) read message publishId (its msgId): broadcast as
 * push type 8 with both, so an open chat redraws its messages.
 */
final class HandleEventPayloadTask implements Runnable {

    private final MQTTService service;
    private final String publishId;
    private final String eventId;

    HandleEventPayloadTask(MQTTService service, String publishId, String eventId) {
        this.service = service;
        this.publishId = publishId;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 8);
        intent.putExtra("msgId", publishId);
        intent.putExtra("userId", eventId);
        service.getApplicationContext().sendBroadcast(intent);
    }
}
