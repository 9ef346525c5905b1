package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Answer 2: kept for the submit; the submit is enabled once all three answers are filled.
 */
class Answer2Watcher implements TextWatcher {

	private final SecurityActivity activity;

	Answer2Watcher(SecurityActivity activity) {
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
		activity.answer2 = s.toString().trim();
		activity.errorTip.setText("");
		activity.topBar.setRightTextEnable(!activity.isInputEmpty());
	}
}
