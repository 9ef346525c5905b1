/*
 * Wraps a list of UserQuestionModel entries under the name question; the list is stored by
 * reference and is null until set.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class UserQuestionListModel extends BaseModel {

	private static final long serialVersionUID = 5371322758372947952L;
	private List<UserQuestionModel> question; // 用户的指令集合

	public List<UserQuestionModel> getQuestion() {
		return question;
	}

	public void setQuestion(List<UserQuestionModel> question) {
		this.question = question;
	}

}
