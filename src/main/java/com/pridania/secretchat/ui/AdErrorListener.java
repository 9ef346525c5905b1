package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** No adverts from the server: the kept ones stay and the user is told. */
class AdErrorListener implements Response.ErrorListener {

    private final SecureChannelAdActivity activity;

    AdErrorListener(SecureChannelAdActivity activity) {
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
