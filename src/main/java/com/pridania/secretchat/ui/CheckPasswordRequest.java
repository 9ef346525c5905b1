package com.pridania.secretchat.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** Stores a new lock password drawn twice alike (command=setGesturePassword). */
class CheckPasswordRequest<T> extends GsonRequest<T> {

    private final PasswordProtectedActivity activity;
    private final String password;

    CheckPasswordRequest(PasswordProtectedActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String password) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.password = password;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "setGesturePassword");
        params.put("userId", activity.clientId);
        params.put("password", password);
        return params;
    }
}
