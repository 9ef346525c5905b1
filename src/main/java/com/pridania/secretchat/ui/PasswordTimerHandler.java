package com.pridania.secretchat.ui;

import android.os.Handler;
import android.os.Message;

import com.pridania.secretchat.R;

/**
 * The start lock's timers: message 0 (just after a failure) stops input once five failures are
 * reached; message 1 (five minutes after the last failure) clears the failures and lets the user
 * draw again.
 */
class PasswordTimerHandler extends Handler {

    private final StartSafePasswordActivity activity;

    PasswordTimerHandler(StartSafePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing() || activity.passwordLockView == null) {
            return;
        }
        if (msg.what == 0) {
            if (activity.failCount >= 5) {
                activity.passwordLockView.setSetting(false);
            }
        } else if (msg.what == 1) {
            StartSafePasswordActivity.resetFailCount(activity);
            activity.countdownText.setText("4");
            activity.hintText.setText(activity.getResources().getString(R.string.input_password));
            activity.hintText.setTextColor(activity.getResources().getColor(R.color.color_going_on_step));
            activity.passwordLockView.setSetting(true);
        }
    }
}
