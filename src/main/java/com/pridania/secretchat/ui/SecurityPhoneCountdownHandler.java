package com.pridania.secretchat.ui;

import android.os.Handler;
import android.os.Message;

import com.pridania.secretchat.R;

/** The resend countdown of the security-phone screen: shows the seconds left, then lets a code be sent again. */
class SecurityPhoneCountdownHandler extends Handler {

    private final ChangeSecurityPhoneActivity activity;

    SecurityPhoneCountdownHandler(ChangeSecurityPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        removeMessages(0);
        if (activity.isFinishing()) {
            return;
        }
        if (activity.countdownSeconds > 0) {
            activity.canSendCode = false;
            activity.sendCodeButton.setText(activity.getString(R.string.re_send_zh8) + activity.countdownSeconds
                    + activity.getString(R.string.re_send_zh6));
            activity.countdownSeconds--;
            sendEmptyMessageDelayed(0, 1000);
        } else {
            activity.canSendCode = true;
            activity.countdownSeconds = 120;
            activity.sendCodeButton.setText(R.string.re_send_zh8);
            activity.sendCodeButton.setClickable(true);
            activity.sendCodeButton.setBackgroundResource(R.drawable.gray_btn);
        }
    }
}
