/*
 * Carries a list of MetalkDynamicModel entries with three nested groups: GuideData, MyInfoModel
 * holding duty and location ids, and WantKnowUsers holding users and an isHaveMore string;
 * guideData alone is a public field without accessors.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class DynamicListRequestModel extends BaseModel {

	List<MetalkDynamicModel>	data;
	public GuideData	 guideData;
	MyInfoModel					myInfo;
	WantKnowUsers					wantKnowUsers;
	
	public List<MetalkDynamicModel> getData() {
		return data;
	}

	public MyInfoModel getMyInfo() {
		return myInfo;
	}

	public WantKnowUsers getWantKnowUsers() {
		return wantKnowUsers;
	}

	public void setData(List<MetalkDynamicModel> data) {
		this.data = data;
	}

	public void setMyInfo(MyInfoModel myInfo) {
		this.myInfo = myInfo;
	}

	public void setWantKnowUsers(WantKnowUsers wantKnowUsers) {
		this.wantKnowUsers = wantKnowUsers;
	}

	/**
	 * Like the other two nested classes here, this is non-static, so direct construction needs an
	 * enclosing instance, as in outer.new MyInfoModel().
	 */
	public class MyInfoModel extends BaseBean {
		public String  dutyId;
		public String  locationId;
	}
	
	public class WantKnowUsers extends BaseBean {
		public String  isHaveMore;
		public List<DynamicUserInfoModel> data;
	}
	
	public class GuideData extends BaseBean {
		public String  isNeedGuide;
		public String  leftTime;
	}
	
}
