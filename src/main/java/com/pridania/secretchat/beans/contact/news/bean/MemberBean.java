package com.pridania.secretchat.beans.contact.news.bean;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * @description 群成员
 * 
 */
public class MemberBean extends BaseBean {
	public String userId;// 用户id
	public String nickName;// 昵称
	public String userMark;// 用户备注
	public String icon;// 头像
	public String vipUserId; //vipid
	public String py;//拼音首字母
	public String strangerDynamicShow;//是否可以看到我的动态 0:否  1：是
	public String duty;
	public String dutyId;

}
