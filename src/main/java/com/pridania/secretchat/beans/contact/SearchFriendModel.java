package com.pridania.secretchat.beans.contact;

import java.io.Serializable;

public class SearchFriendModel implements Serializable{
	//userId: 电话搜索好友   可以显示
	//duty: 专业 展示在vip的名字后面 profession 如果有就+号展示 如果没有 就不展示+号
	
	//vipCode: vipcode 展示在名字后面 ,如果有vipcode 就+号展示  如果没有，就不展示+号
	//isFriend: =1 是好友 =0 不是好友
	//isPrivacy: 保密状态  =1 公开  =0保密
	public String userId;
	public String vipCode;
	public String dutyId;
	public String nickName;
	public String icon;
	public String duty;
	/**
	 * isFriend, isPrivacy and isBlackList are ints here, defaulting to 0 (not a friend, private)
	 * when absent.
	 */
	public int isFriend;
	public int isPrivacy;
	public int isBlackList;
}
