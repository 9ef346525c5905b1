package com.pridania.secretchat.replace.activity;

import android.hardware.Camera;

import com.pridania.secretchat.ui.util.LogUtil;

/** Reports the end of a focus run. */
@SuppressWarnings("deprecation")
class AutoFocusListener implements Camera.AutoFocusCallback {

	private final RecorderVideoActivity activity;

	AutoFocusListener(RecorderVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		LogUtil.debug("autofocus " + success + " on " + activity.getClass().getSimpleName());
	}
}
