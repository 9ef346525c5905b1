package com.pridania.secretchat.ui;

/**
 * Watches one of the change-password screen's entries (see ChangePwdInputWatcher).
 */
class NewPasswordWatcher extends ChangePwdInputWatcher {

	NewPasswordWatcher(ChangepwdActivity activity) {
		super(activity);
	}
}
