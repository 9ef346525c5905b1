package com.pridania.secretchat.ui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * Asks for the signed-in user's passwords (command=getPassword); the reply is a GetPassWordModel
 * (general and privacy password). Used by the account security and password screens.
 */
class GetPassWordRequest<T> extends GsonRequest<T> {

    private final Context context;

    GetPassWordRequest(Context context, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.context = context;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getPassword");
        params.put("userId", AccountUtil.getUserId(context));
        params.put("token", AccountUtil.getToken(context));
        return params;
    }
}
