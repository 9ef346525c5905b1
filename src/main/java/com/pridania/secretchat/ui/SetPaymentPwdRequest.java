package com.pridania.secretchat.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** Sets the payment password: posts the user and the digits entered twice alike. */
class SetPaymentPwdRequest<T> extends GsonRequest<T> {

    private final WalletSetPasswordActivity activity;

    SetPaymentPwdRequest(WalletSetPasswordActivity activity, String url, Class<T> clazz,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", activity.clientId);
        params.put("password", activity.firstPassword);
        return params;
    }
}
