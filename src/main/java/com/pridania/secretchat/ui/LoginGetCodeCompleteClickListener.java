package com.pridania.secretchat.ui;

/** The code screen's done key: does what next does. */
class LoginGetCodeCompleteClickListener extends LoginGetCodeNextClickListener {

	LoginGetCodeCompleteClickListener(LoginGetCodeActivity activity) {
		super(activity);
	}
}
