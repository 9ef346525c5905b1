package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** MainActivity: reports the phone position (latitude, longitude). */
class PhoneActionRequest<T> extends GsonRequest<T> {

    private final MainActivity activity;
    private final Double latitude;
    private final Double longitude;

    PhoneActionRequest(MainActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, Double latitude, Double longitude) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", activity.clientId);
        params.put("token", AccountUtil.getToken(activity));
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        return params;
    }
}
