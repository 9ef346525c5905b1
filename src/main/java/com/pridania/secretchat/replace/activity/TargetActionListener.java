package com.pridania.secretchat.replace.activity;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.Model;

/**
 * The login phone is now the new one: the account's login name changed with it, so this device
 * signs out (loginOut) and the screen closes.
 */
class TargetActionListener implements Response.Listener<Model> {

    private final SafeMsgVertifyActivity activity;
    private final String tel;

    TargetActionListener(SafeMsgVertifyActivity activity, String tel) {
        this.activity = activity;
        this.tel = tel;
    }

    @Override
    public void onResponse(Model response) {
        if (VerifyReplies.accepted(activity, response)) {
            activity.loginName = tel;
            SafeMsgVertifyActivity.requestLogout(activity);
            VerifyReplies.verified(activity);
        }
    }
}
