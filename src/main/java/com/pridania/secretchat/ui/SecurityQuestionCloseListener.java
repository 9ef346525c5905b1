package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The safety tip's close button (the dialog is already closed): the first answer box takes the
 * focus.
 */
class SecurityQuestionCloseListener implements View.OnClickListener {

	private final SetSecurityQuestionActivity activity;

	SecurityQuestionCloseListener(SetSecurityQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.answerEdit1.requestFocus();
	}
}
