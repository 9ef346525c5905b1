/*
 * Pairs a time-slot label with an int count; the count stays 0 until setCishu stores a value.
 */
package com.pridania.secretchat.service.model;

public class TimePartMoreModel {

	private int cishu;// 次数
	private String timename;// 时间段

	public int getCishu() {
		return cishu;
	}

	public String getTimename() {
		return timename;
	}

	public void setCishu(int cishu) {
		this.cishu = cishu;
	}

	public void setTimename(String timename) {
		this.timename = timename;
	}

	
}
