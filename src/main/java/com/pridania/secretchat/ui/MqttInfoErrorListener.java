package com.pridania.secretchat.ui;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * No MQTT server: the rest of the "ip" requests are dropped; the login itself stands.
 */
class MqttInfoErrorListener implements Response.ErrorListener {

    private final LoadingActivity activity;
    private final RequestQueue queue;

    MqttInfoErrorListener(LoadingActivity activity, RequestQueue queue) {
        this.activity = activity;
        this.queue = queue;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        queue.cancelAll("ip");
    }
}
