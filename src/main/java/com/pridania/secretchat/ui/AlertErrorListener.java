package com.pridania.secretchat.ui;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** A request failed on the network: the user is told (the reminders, the group list). */
class AlertErrorListener implements Response.ErrorListener {

    private final Activity activity;

    AlertErrorListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, R.string.cPadTip, Toast.LENGTH_SHORT).show();
    }
}
