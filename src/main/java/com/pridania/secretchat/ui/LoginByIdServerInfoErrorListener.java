package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/**
 * No MQTT server after the login by id: the rest of the "ip" requests are dropped and a network
 * message shown; the login itself stands.
 */
class LoginByIdServerInfoErrorListener implements Response.ErrorListener {

    private final LoginNewByIdActivity activity;
    private final RequestQueue queue;

    LoginByIdServerInfoErrorListener(LoginNewByIdActivity activity, RequestQueue queue) {
        this.activity = activity;
        this.queue = queue;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        queue.cancelAll("ip");
        Toast.makeText(activity, activity.getResources().getString(R.string.please_check_your_network),
                Toast.LENGTH_SHORT).show();
    }
}
