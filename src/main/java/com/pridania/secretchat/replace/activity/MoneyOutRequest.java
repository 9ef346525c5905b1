package com.pridania.secretchat.replace.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** A withdrawal from the wallet: the amount and the payment password the user entered. */
class MoneyOutRequest<T> extends GsonRequest<T> {

    private final String amount;
    private final String pwd;

    MoneyOutRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String amount, String pwd) {
        super(method, url, clazz, listener, errorListener);
        this.amount = amount;
        this.pwd = pwd;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("money", amount == null ? "" : amount);
        params.put("pwd", pwd == null ? "" : pwd);
        return params;
    }
}
