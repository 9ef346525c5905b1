/*
 * Carries a public list of DynamicCommentNewModel entries and a num string, with no accessors.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class GetCommentRequest extends BaseModel {

	public List<DynamicCommentNewModel>	data;
	public String											num;

}
