package com.pridania.secretchat.ui;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.pridania.secretchat.replace.bean.AutoLoginCode;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;
import netlib.util.PhoneUtil;

/**
 * Asks the upload service for a new login captcha picture for this device
 * (command=getAutoLoginCode); the reply carries the picture's address.
 */
class AutoLoginCodeRequest extends GsonRequest<AutoLoginCode> {

    private final Context context;

    AutoLoginCodeRequest(Context context, String url, Class<AutoLoginCode> clazz,
            Response.Listener<AutoLoginCode> listener, Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.context = context;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "getAutoLoginCode");
        params.put("deviceId", PhoneUtil.getIMEI(context));
        return params;
    }
}
