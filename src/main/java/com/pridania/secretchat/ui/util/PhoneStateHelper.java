package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Follows the phone's call state once per process, so that voice playback can tell whether a call is on.
 */
public class PhoneStateHelper {

	private static PhoneStateHelper instance;

	private boolean initialized;
	private int callState = TelephonyManager.CALL_STATE_IDLE;

	public static synchronized PhoneStateHelper getInstance() {
		if (instance == null) {
			instance = new PhoneStateHelper();
		}
		return instance;
	}

	public synchronized void init(Context context) {
		if (initialized) {
			return;
		}
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager == null) {
			return;
		}
		try {
			manager.listen(new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					callState = state;
				}
			}, PhoneStateListener.LISTEN_CALL_STATE);
			initialized = true;
		} catch (SecurityException e) {
			// no phone state permission: calls are not followed
		}
	}

	public boolean isInCall() {
		return callState != TelephonyManager.CALL_STATE_IDLE;
	}
}
