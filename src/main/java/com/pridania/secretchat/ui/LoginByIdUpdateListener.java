package com.pridania.secretchat.ui;

import netlib.update.UpdateOSServiceHelper;

/** The update notice shows over the login by id: the captcha may be asked for again. */
class LoginByIdUpdateListener implements UpdateOSServiceHelper.DialogShowListener {

	private final LoginNewByIdActivity activity;

	LoginByIdUpdateListener(LoginNewByIdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void show() {
		activity.allowCodeRefresh = true;
	}
}
