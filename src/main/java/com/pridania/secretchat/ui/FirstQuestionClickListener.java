package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The first question button: the picker opens on question group 1.
 */
class FirstQuestionClickListener implements View.OnClickListener {

	private final SetSecurityQuestionActivity activity;

	FirstQuestionClickListener(SetSecurityQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		QuestionPickerListener.pick(activity, 1, activity.questionGroup1);
	}
}
