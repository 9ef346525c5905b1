package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.Model;

/** A new code was sent: the countdown before the next one starts again. */
class ConfirmActionListener implements Response.Listener<Model> {

    private final SafeMsgVertifyActivity activity;

    ConfirmActionListener(SafeMsgVertifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Model response) {
        if (VerifyReplies.accepted(activity, response)) {
            Toast.makeText(activity, R.string.safe_code_sent, Toast.LENGTH_SHORT).show();
            SafeMsgVertifyActivity.resetCountdown(activity);
            activity.resendEnabled = false;
            activity.sendButton.setClickable(false);
            activity.sendButton.setText("" + activity.countdown);
            activity.timerHandler.removeMessages(0);
            activity.timerHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
