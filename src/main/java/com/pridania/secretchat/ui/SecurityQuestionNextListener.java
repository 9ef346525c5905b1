package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The security question screen's next: with three questions and three answers, changing
 * (type 1) sends alterUserSafeInfo, any other entry sends setUserSafeInfo.
 */
class SecurityQuestionNextListener implements View.OnClickListener {

	private final SetSecurityQuestionActivity activity;

	SecurityQuestionNextListener(SetSecurityQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isAnswerEmpty() || activity.index1 == -1 || activity.index2 == -1
				|| activity.index3 == -1) {
			return;
		}
		activity.answer1 = activity.answerEdit1.getText().toString().trim();
		activity.answer2 = activity.answerEdit2.getText().toString().trim();
		activity.answer3 = activity.answerEdit3.getText().toString().trim();
		if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}
		if (activity.type == 1) {
			activity.alterSecurityQuestions();
		} else {
			activity.submitSecurityQuestions();
		}
	}
}
