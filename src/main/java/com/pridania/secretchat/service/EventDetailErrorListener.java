package com.pridania.secretchat.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: the event could not be fetched; the stored one (if any) stays until the next push of the event.
 */
final class EventDetailErrorListener implements Response.ErrorListener {

    private final MQTTService service;

    EventDetailErrorListener(MQTTService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.debug("mqtt==service EventDetailErrorListener: " + error);
    }
}
