package com.pridania.secretchat.ui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;
import netlib.util.AppUtil;

/** The update check: posts command=checkForUpdate with the running version name. */
class CheckUpdateRequest<T> extends GsonRequest<T> {

    private final Context context;

    CheckUpdateRequest(Context context, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.context = context;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "checkForUpdate");
        params.put("version", AppUtil.getVersionName(context));
        return params;
    }
}
