package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** No captcha for the login by id: a network message is shown and a tap may ask again. */
class LoginByIdAutoCodeErrorListener implements Response.ErrorListener {

    private final LoginNewByIdActivity activity;

    LoginByIdAutoCodeErrorListener(LoginNewByIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.allowCodeRefresh = true;
        activity.retryCount++;
        activity.refreshButton.clearAnimation();
        Toast.makeText(activity, activity.getResources().getString(R.string.please_check_your_network),
                Toast.LENGTH_SHORT).show();
    }
}
