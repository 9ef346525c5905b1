package com.pridania.secretchat.ui;

import android.os.Handler;
import android.os.Message;

import com.pridania.secretchat.R;

/**
 * The code screen's once-a-second tick: counts the resend wait down (resend is enabled at 0) and enables
 * next while a code is typed. A new start replaces the running tick.
 */
class LoginGetCodeCountdownHandler extends Handler {

	private final LoginGetCodeActivity activity;

	LoginGetCodeCountdownHandler(LoginGetCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		removeMessages(0);
		if (activity.isFinishing()) {
			return;
		}
		if (activity.countdownSeconds > 0) {
			activity.countdownSeconds--;
		}
		activity.findViewById(R.id.login_get_again_send).setEnabled(activity.countdownSeconds == 0);
		activity.nextButton.setEnabled(activity.codeInput.getText().toString().trim().length() > 0);
		sendEmptyMessageDelayed(0, 1000);
	}
}
