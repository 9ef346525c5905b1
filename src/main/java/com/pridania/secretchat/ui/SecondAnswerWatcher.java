package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The second answer box: its text is kept as answer2 and next follows whether the form is complete.
 */
class SecondAnswerWatcher implements TextWatcher {

	private final SetSecurityQuestionActivity activity;

	SecondAnswerWatcher(SetSecurityQuestionActivity activity) {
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
		QuestionPickerListener.refreshNext(activity);
	}
}
