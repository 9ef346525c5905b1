package com.pridania.secretchat.ui;

import netlib.update.UpdateOSServiceHelper;

/**
 * The update notice is showing over the second login: the captcha may be asked for again once it is closed.
 */
class UpdateDialogCallback implements UpdateOSServiceHelper.DialogShowListener {

	private final SecondLoginNewActivity activity;

	UpdateDialogCallback(SecondLoginNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void show() {
		activity.canResend = true;
	}
}
