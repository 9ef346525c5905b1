package com.pridania.secretchat.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** Asks for the account's stored lock password (command=getGesturePassword). */
class GetPasswordRequest<T> extends GsonRequest<T> {

    private final PasswordProtectedActivity activity;

    GetPasswordRequest(PasswordProtectedActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getGesturePassword");
        params.put("userId", activity.clientId);
        return params;
    }
}
