package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the hint line as soon as the code is edited.
 */
class CodeTextWatcher implements TextWatcher {

	private final VerifyInvitationCodeActivity activity;

	CodeTextWatcher(VerifyInvitationCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.hintText.setText("");
	}
}
