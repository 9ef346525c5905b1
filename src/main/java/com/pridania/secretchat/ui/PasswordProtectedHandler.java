package com.pridania.secretchat.ui;

import android.os.Handler;
import android.os.Message;

import com.pridania.secretchat.R;

/**
 * Message 1 puts the mode's hint back after a message was shown.
 */
class PasswordProtectedHandler extends Handler {

    private final PasswordProtectedActivity activity;

    PasswordProtectedHandler(PasswordProtectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && activity.hintText != null) {
            activity.hintText.setText(activity.mode == 0 ? R.string.please_verify_password
                    : activity.mode == 2 ? R.string.disable_password_lock : R.string.please_input_password);
        }
    }
}
