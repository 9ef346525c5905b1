package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.util.KeyboardUtil;

/**
 * Hides the keyboard once more, after the window finished resizing.
 */
class HideKeyboardTask implements Runnable {

	private final ChattingActivity activity;

	HideKeyboardTask(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		KeyboardUtil.hide(activity);
		activity.bottomView.hideKeyboard();
	}
}
