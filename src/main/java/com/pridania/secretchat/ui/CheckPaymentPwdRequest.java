package com.pridania.secretchat.ui;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** Checks the payment password: posts the user and the six digits typed. */
class CheckPaymentPwdRequest<T> extends GsonRequest<T> {

    private final WalletSetPasswordActivity activity;
    private final String password;

    CheckPaymentPwdRequest(WalletSetPasswordActivity activity, String url, Class<T> clazz,
            Response.Listener<T> listener, Response.ErrorListener errorListener, String password) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.password = password;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", activity.clientId);
        params.put("password", password);
        return params;
    }
}
