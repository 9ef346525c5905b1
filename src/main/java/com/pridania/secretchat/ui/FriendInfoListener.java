package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.LoginBackModel;

/** The profile came back: the detail screen shows it. */
class FriendInfoListener implements Response.Listener<LoginBackModel> {

    private final DetailDataActivity activity;

    FriendInfoListener(DetailDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(LoginBackModel response) {
        if (response != null && response.getData() != null) {
            DetailDataActivity.showUserInfo(activity, response);
        }
    }
}
