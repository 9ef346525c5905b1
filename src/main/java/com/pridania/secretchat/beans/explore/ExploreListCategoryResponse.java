/*
 * Response wrapper whose public data field holds a list of ListCategoryModel.
 */
package com.pridania.secretchat.beans.explore;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class ExploreListCategoryResponse extends BaseModel {
	public List<ListCategoryModel> data;

}
