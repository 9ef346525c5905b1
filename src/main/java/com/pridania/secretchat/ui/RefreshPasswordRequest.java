package com.pridania.secretchat.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * Too many wrong drawings of the private mode password: the server drops it, so it has to be set
 * again (command=refreshPrivacyPassword).
 */
class RefreshPasswordRequest<T> extends GsonRequest<T> {

    private final BaseActivity activity;

    RefreshPasswordRequest(BaseActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "refreshPrivacyPassword");
        params.put("userId", activity.clientId);
        return params;
    }
}
