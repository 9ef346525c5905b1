package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** The profile request failed on the network: the screen keeps what it shows. */
class StrangerInfoErrorListener implements Response.ErrorListener {

    private final DetailDataActivity activity;

    StrangerInfoErrorListener(DetailDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, R.string.cPadTip, Toast.LENGTH_SHORT).show();
    }
}
