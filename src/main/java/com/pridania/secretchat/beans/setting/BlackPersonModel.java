/*
 * Serializable record for one blacklisted contact: when it was added, its icon, remark, bell
 * string and user ID.
 */
package com.pridania.secretchat.beans.setting;

import java.io.Serializable;

public class BlackPersonModel implements Serializable{
	/**
	 * 添加时间
	 */
	public String addDate;
	/**
	 * 加入黑名单综合联系人的头像
	 */
	public String specialIcon;
	/**
	 * 加入黑名单综合联系人的备注
	 */
	public String specialNickName;
	
	public String specialBell;
	
	/**
	 * 黑名单对应用户ID
	 */
	public String userId;

}
