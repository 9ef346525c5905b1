package com.pridania.secretchat.ui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;
import netlib.util.PhoneUtil;

/**
 * Asks the process service for the MQTT server of this device (command=getMqttServerInfo), after a
 * login; used by the loading, second login and sign-in result screens.
 */
class MqttServerInfoRequest<T> extends GsonRequest<T> {

    private final Context context;

    MqttServerInfoRequest(Context context, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.context = context;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getMqttServerInfo");
        params.put("deviceId", PhoneUtil.getIMEI(context));
        return params;
    }
}
