package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/**
 * No captcha: a network message is shown and a tap may ask again.
 */
class AutoLoginCodeErrorListener implements Response.ErrorListener {

    private final LoginNewActivity activity;

    AutoLoginCodeErrorListener(LoginNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.autoLoginEnabled = true;
        Toast.makeText(activity, activity.getResources().getString(R.string.please_check_your_network),
                Toast.LENGTH_SHORT).show();
    }
}
