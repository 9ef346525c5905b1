package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The second question button: the picker opens on question group 2.
 */
class SecondQuestionClickListener implements View.OnClickListener {

	private final SetSecurityQuestionActivity activity;

	SecondQuestionClickListener(SetSecurityQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		QuestionPickerListener.pick(activity, 2, activity.questionGroup2);
	}
}
