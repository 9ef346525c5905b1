package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many of the signature's 26 characters are left while it is typed.
 */
class SignTextWatcher implements TextWatcher {

	private final ChangeSignActivity activity;

	SignTextWatcher(ChangeSignActivity activity) {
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
		activity.countText.setText("" + (26 - s.length()));
	}
}
