/*
 * Base response whose data is a flat list of id-and-subject question items.
 */
package com.pridania.secretchat.beans.login;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class GetSafeQuestionResponseAll extends BaseModel {

	/**
	 * 密保问题列表
	 */
	public List<ItemQuestionNew> data;
}
