package com.pridania.secretchat.ui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;
import netlib.util.PhoneUtil;

/** Asks the passport service for the service addresses of this device: command=getUrl. */
class GetUrlRequest<T> extends GsonRequest<T> {

    private final Context context;

    GetUrlRequest(Context context, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.context = context;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getUrl");
        params.put("deviceId", PhoneUtil.getIMEI(context));
        return params;
    }
}
