/*
 * Carries a public list of GetLikeShareModel records and a num string, with no accessors.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class GetLikeShareRequest extends BaseModel {

	public List<GetLikeShareModel>	data;
	public String											num;

}
