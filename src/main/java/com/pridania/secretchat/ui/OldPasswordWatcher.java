package com.pridania.secretchat.ui;

/**
 * Watches one of the change-password screen's entries (see ChangePwdInputWatcher).
 */
class OldPasswordWatcher extends ChangePwdInputWatcher {

	OldPasswordWatcher(ChangepwdActivity activity) {
		super(activity);
	}
}
