package com.pridania.secretchat.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** Checks a drawn pattern against the account's stored lock password (command=verifyGesturePassword); the password lock and private mode screens. */
class VerifyPasswordRequest<T> extends GsonRequest<T> {

    private final BaseActivity activity;
    private final String password;

    VerifyPasswordRequest(BaseActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String password) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.password = password;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "verifyGesturePassword");
        params.put("userId", activity.clientId);
        params.put("password", password);
        return params;
    }
}
