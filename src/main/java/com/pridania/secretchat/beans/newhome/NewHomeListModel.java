/*
 * List response whose data carries sort, nextTimeStamp, nextMoney and distance strings along with
 * the returned NewHomeModel list.
 */
package com.pridania.secretchat.beans.newhome;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class NewHomeListModel extends BaseModel{

	public NewHomeListInModel data;

	/**
	 * Non-static inner class, so an instance needs an enclosing NewHomeListModel.
	 */
	public class NewHomeListInModel extends BaseBean{
		public String sort;
		public String nextTimeStamp;
		public String nextMoney;
		public String distance;
		public List<NewHomeModel> returnArray;
	}
}
