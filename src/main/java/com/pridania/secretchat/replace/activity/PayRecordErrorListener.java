package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** The records could not be had: the list stops loading and the user is told. */
class PayRecordErrorListener implements Response.ErrorListener {

    private final PayRecordActivity activity;
    private final RequestQueue queue;

    PayRecordErrorListener(PayRecordActivity activity, RequestQueue queue) {
        this.activity = activity;
        this.queue = queue;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        queue.cancelAll("getPayRecord");
        activity.listView.stopLoadMore();
        Toast.makeText(activity, activity.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
    }
}
