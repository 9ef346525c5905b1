package com.pridania.secretchat.ui;

import android.content.Context;

import com.pridania.secretchat.service.model.UserQuestionModel;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.view.QuestionPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A question was picked for the slot being chosen (groupIndex 1 to 3): its id is kept for the
 * request and its text shown on the slot's button. Next is enabled once every slot has a question
 * and an answer.
 */
class QuestionPickerListener implements QuestionPickerDialog.OnQuestionClickListener {

	private final SetSecurityQuestionActivity activity;

	QuestionPickerListener(SetSecurityQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQuestionClick(int position) {
		if (activity.groupIndex == 1 && position < activity.questionGroup1.size()) {
			UserQuestionModel q = activity.questionGroup1.get(position);
			activity.question1 = q.get_id();
			activity.index1 = position;
			activity.firstQuestionButton.setText(subject(activity, q));
		} else if (activity.groupIndex == 2 && position < activity.questionGroup2.size()) {
			UserQuestionModel q = activity.questionGroup2.get(position);
			activity.question2 = q.get_id();
			activity.index2 = position;
			activity.secondQuestionButton.setText(subject(activity, q));
		} else if (activity.groupIndex == 3 && position < activity.questionGroup3.size()) {
			UserQuestionModel q = activity.questionGroup3.get(position);
			activity.question3 = q.get_id();
			activity.index3 = position;
			activity.thirdQuestionButton.setText(subject(activity, q));
		}
		refreshNext(activity);
	}

	/** The question's text in the device language (Chinese, otherwise English). */
	static String subject(Context context, UserQuestionModel q) {
		return LanguageUtil.isChinese(context) ? q.getSubject() : q.getSubjectEn();
	}

	/** Opens the picker on one group of questions for slot groupIndex. */
	static void pick(SetSecurityQuestionActivity activity, int groupIndex, List<UserQuestionModel> group) {
		activity.groupIndex = groupIndex;
		List<String> texts = new ArrayList<String>();
		for (UserQuestionModel q : group) {
			texts.add(subject(activity, q));
		}
		activity.questionPicker.showQuestions(texts);
	}

	static void refreshNext(SetSecurityQuestionActivity activity) {
		boolean ready = activity.index1 != -1 && activity.index2 != -1 && activity.index3 != -1
				&& !activity.isAnswerEmpty();
		activity.topBar.setRightTextEnable(ready);
	}
}
