package com.pridania.secretchat.ui;

/**
 * Watches one of the change-password screen's entries (see ChangePwdInputWatcher).
 */
class ConfirmPasswordWatcher extends ChangePwdInputWatcher {

	ConfirmPasswordWatcher(ChangepwdActivity activity) {
		super(activity);
	}
}
