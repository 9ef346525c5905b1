package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.EventALL;

/** MainActivity: the events page arrived: the notice dots are refreshed. */
class EventSuccessListener implements Response.Listener<EventALL> {

    private final MainActivity activity;

    EventSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(EventALL response) {
        if (response != null && response.getCode() == 0) {
            activity.updateNoticeDot(2);
        }
    }
}
