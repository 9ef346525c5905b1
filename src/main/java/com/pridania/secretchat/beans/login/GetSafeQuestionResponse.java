/*
 * Base response wrapping one object that holds a list of questions.
 */
package com.pridania.secretchat.beans.login;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * 获取密保问题
 */
public class GetSafeQuestionResponse extends BaseModel {

	public SafeQuestionModel data;
}
