package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The third question button: the picker opens on question group 3.
 */
class ThirdQuestionClickListener implements View.OnClickListener {

	private final SetSecurityQuestionActivity activity;

	ThirdQuestionClickListener(SetSecurityQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		QuestionPickerListener.pick(activity, 3, activity.questionGroup3);
	}
}
