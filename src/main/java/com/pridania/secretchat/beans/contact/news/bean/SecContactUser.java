/*
 * Serializable plain holder for both sides of an invitation: creator and invitee ids, icons,
 * nicknames and duties, the invitee's location, and the linked dynamic's subject, countdown and
 * deletion flag. All fields are public and unchecked.
 */
package com.pridania.secretchat.beans.contact.news.bean;

import java.io.Serializable;

public class SecContactUser implements Serializable {
	public String creatorId;// 用户id
	public String inviteeId;
	public String dynamicId;
	public String creatorIcon;// 图标
	public String inviteeLoc;// 地点
	public String inviteeLocId;// 地点id
	public String inviteeIcon;// 图标
    public String dynamicSubject;//动态标题
    public String leftTime;//倒计时
    public int isDynamicDel;// 用户是否删除
	public String creatorNickName;// 昵称
	public String inviterNickName;// 昵称
	public String inviteeNickName;// 昵称
	public int isAccept;// 是否接受
	public String inviteeSex;
	public int recordType;//是创建者为1，还是邀请者为2
	public int userType;//创建者为0或邀请者为1
	public String inviteeDutyId;
	public String inviteeDuty;
	public String creatorDutyId;
	public String creatorDuty;
}
