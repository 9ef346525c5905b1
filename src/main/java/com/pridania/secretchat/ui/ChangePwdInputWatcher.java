package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the change-password screen's done button only while all three entries hold text.
 */
class ChangePwdInputWatcher implements TextWatcher {

	private final ChangepwdActivity activity;

	ChangePwdInputWatcher(ChangepwdActivity activity) {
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
		activity.titleBar.setRightTextEnable(!activity.isInputIncomplete());
	}
}
