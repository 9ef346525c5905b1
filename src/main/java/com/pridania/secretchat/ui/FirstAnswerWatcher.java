package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The first answer box: its text is kept as answer1 and next follows whether the form is complete.
 */
class FirstAnswerWatcher implements TextWatcher {

	private final SetSecurityQuestionActivity activity;

	FirstAnswerWatcher(SetSecurityQuestionActivity activity) {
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
		activity.answer1 = s.toString().trim();
		QuestionPickerListener.refreshNext(activity);
	}
}
