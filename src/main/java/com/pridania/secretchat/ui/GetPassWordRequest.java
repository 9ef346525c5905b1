package com.pridania.secretchat.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * Asks for the account's stored passwords (command=getGesturePassword; the reply is a
 * GetPassWordModel: general and privacy); the safe password, private mode and account security
 * screens.
 */
class GetPassWordRequest<T> extends GsonRequest<T> {

    private final BaseActivity activity;

    GetPassWordRequest(BaseActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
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
