package com.pridania.secretchat.replace.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pridania.secretchat.R;

/**
 * Ticks once a second: the send button counts down to when a new code may be asked for, then
 * offers to send one. Once a code is typed the button submits it.
 */
class TimerHandler extends Handler {

    private final SafeMsgVertifyActivity activity;

    TimerHandler(SafeMsgVertifyActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing() || activity.sendButton == null) {
            return;
        }
        boolean typed = activity.codeEdit.getText().toString().trim().length() > 0;
        if (typed) {
            activity.sendButton.setText(R.string.safe_submit);
            activity.sendButton.setClickable(true);
        } else if (activity.countdown > 0) {
            activity.sendButton.setText("" + activity.countdown);
            activity.sendButton.setClickable(false);
        } else {
            activity.resendEnabled = true;
            activity.sendButton.setText(R.string.safe_resend);
            activity.sendButton.setClickable(true);
        }
        if (activity.countdown > 0) {
            activity.countdown--;
        }
        sendEmptyMessageDelayed(0, 1000);
    }
}
