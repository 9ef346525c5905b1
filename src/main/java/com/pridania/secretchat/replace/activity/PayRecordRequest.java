package com.pridania.secretchat.replace.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * One page of the wallet's trading records: from "0" the newest page, "1" the page after the
 * record dated dateId; only the records waiting for review when the screen was opened for them.
 */
class PayRecordRequest<T> extends GsonRequest<T> {

    private final PayRecordActivity activity;
    private final String from;
    private final String dateId;

    PayRecordRequest(PayRecordActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String from, String dateId) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.from = from;
        this.dateId = dateId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", activity.clientId == null ? "" : activity.clientId);
        params.put("from", from);
        params.put("dateId", dateId == null ? "" : dateId);
        params.put("pending", PayRecordActivity.isMoneyOnt ? "1" : "0");
        return params;
    }
}
