package com.pridania.secretchat.service;

import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventItem;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: stores the fetched event (a new one goes on the timetable) and broadcasts push
 * type 224 with its id, so the event screens reload it.
 */
final class EventDetailListener implements Response.Listener<EventItem> {

    private final MQTTService service;
    private final RequestQueue queue;
    private final String eventId;
    private final boolean isNewEvent;

    EventDetailListener(MQTTService service, RequestQueue queue, String eventId, boolean isNewEvent) {
        this.service = service;
        this.queue = queue;
        this.eventId = eventId;
        this.isNewEvent = isNewEvent;
    }

    @Override
    public void onResponse(EventItem response) {
        if (response == null || !response.isSuccessful() || response.getData() == null) {
            LogUtil.debug("mqtt==service getEventDetail " + eventId + " refused");
            return;
        }
        ContactDao.saveEvent(DatabaseManager.getInstance().getWritableDb(), service.clientId, response.getData(), "",
                response.getData().getType());
        if (isNewEvent) {
            ContactDao.updateEventSchedule(DatabaseManager.getInstance().getWritableDb(), service.clientId, eventId);
        }
        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 224);
        intent.putExtra("eventid", eventId);
        service.getApplication().sendBroadcast(intent);
    }
}
