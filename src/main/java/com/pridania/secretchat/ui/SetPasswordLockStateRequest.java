package com.pridania.secretchat.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** Turns the password lock on or off on the server (command=setPasswordLockState). */
class SetPasswordLockStateRequest<T> extends GsonRequest<T> {

    private final PasswordProtectedActivity activity;

    SetPasswordLockStateRequest(PasswordProtectedActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "setPasswordLockState");
        params.put("userId", activity.clientId);
        // Turning off is mode 2; setting a password turns the lock on.
        params.put("state", activity.mode == 2 ? "0" : "1");
        return params;
    }
}
