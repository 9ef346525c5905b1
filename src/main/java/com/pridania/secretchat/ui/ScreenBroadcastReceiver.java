package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridania.secretchat.ui.util.DeviceUtil;

/**
 * Screen on/off receiver of the lock-checking screens: turning the screen off (or leaving through the
 * system dialogs) arms the app lock when a lock password is set.
 */
class ScreenBroadcastReceiver extends BroadcastReceiver {

	private final BaseScreenLockActivity activity;

	ScreenBroadcastReceiver(BaseScreenLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
			if (activity.password != null && !activity.password.equals("")) {
				DeviceUtil.setLockEnabled(context, true);
			}
		}
	}
}
