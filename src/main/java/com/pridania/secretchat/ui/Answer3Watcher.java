package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Answer 3: kept for the submit; the submit is enabled once all three answers are filled.
 */
class Answer3Watcher implements TextWatcher {

	private final SecurityActivity activity;

	Answer3Watcher(SecurityActivity activity) {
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
		activity.answer3 = s.toString().trim();
		activity.errorTip.setText("");
		activity.topBar.setRightTextEnable(!activity.isInputEmpty());
	}
}
