package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The phone field: Next is enabled only when both the number and the country code are filled.
 */
class SignInPhoneTextWatcher implements TextWatcher {

	private final SignInNewActivity activity;

	SignInPhoneTextWatcher(SignInNewActivity activity) {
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
		SignInLayoutListener.updateNextButton(activity);
	}
}
