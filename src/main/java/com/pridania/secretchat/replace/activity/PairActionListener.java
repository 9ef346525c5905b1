package com.pridania.secretchat.replace.activity;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.Model;

/** The server accepted the code: the phone is verified and the screen closes. */
class PairActionListener implements Response.Listener<Model> {

    private final SafeMsgVertifyActivity activity;

    PairActionListener(SafeMsgVertifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Model response) {
        if (VerifyReplies.accepted(activity, response)) {
            VerifyReplies.verified(activity);
        }
    }
}
