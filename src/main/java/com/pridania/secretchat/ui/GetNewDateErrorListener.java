package com.pridania.secretchat.ui;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** The server could not be asked: the user is told (synchronisation; the secure channel's adverts, whose kept ones stay). */
class GetNewDateErrorListener implements Response.ErrorListener {

    private final Activity activity;

    GetNewDateErrorListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.isFinishing()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.please_check_your_network),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
