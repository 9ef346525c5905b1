package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the confirm button only while the address field holds text.
 */
class EditAddressTextWatcher implements TextWatcher {

	private final EditAddressActivity activity;

	EditAddressTextWatcher(EditAddressActivity activity) {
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
		activity.topBarView().setRightTextEnable(s.toString().trim().length() > 0);
	}
}
