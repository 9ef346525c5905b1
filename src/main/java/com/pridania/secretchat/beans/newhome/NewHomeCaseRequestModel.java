/*
 * Response shape whose data splits entries into an old group and a new group, each with a count, a
 * hasMore string and a list of NewHomeCaseModel.
 */
package com.pridania.secretchat.beans.newhome;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class NewHomeCaseRequestModel extends BaseModel{

	public NewHomeCaseOldOrNewModel data;

	/**
	 * The inner classes are non-static, so building one needs an enclosing instance.
	 */
	public class NewHomeCaseOldOrNewModel{
		public String creater;
		public String joined;

		public NewHomeCaseInModel submitOld;
		public NewHomeCaseInModel submitNew;
	}


	public class NewHomeCaseInModel{
		public String count;
		public String hasMore;
		public List<NewHomeCaseModel> dataArray;
	}

}
