/*
 * Holds one education record of a user in public string fields with accessors, and builds a
 * one-line summary of name, subject and achievement for display.
 */
package com.pridania.secretchat.beans.person;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.framework.helper.LogUtil;

public class EducationModel extends BaseBean {
	public String _id;
	public String educateName;
	public String type;
	public String startTime;
	public String endTime;
	public String subject;
	public String achievement;
	public String userId;
	public String createTime;
	public String id;

	public String getAchievement() {
		return achievement;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getEducateName() {
		return educateName;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * getId and setId use _id, and the public id field is left untouched by them.
	 */
	public String getId() {
		return _id;
	}
	/**
	 * First hands the three raw fields to LogUtil.e, where string concatenation turns a null field
	 * into the text "null". It then joins them with single spaces, replacing each null by an empty
	 * string. Example: educateName "X", subject null and achievement "Y" give "X  Y" with two
	 * spaces, and all three null give two spaces alone.
	 */
	public String getRealyDynamicShow(){
		LogUtil.e("======="+educateName+"==="+subject+"===="+achievement);
		return new StringBuilder("")
				.append(educateName!=null?educateName:"")
				.append(" ")
				.append(subject!=null?subject:"")
				.append(" ")
				.append(achievement!=null?achievement:"").toString();
	}
	public String getStartTime() {
		return startTime;
	}

	public String getSubject() {
		return subject;
	}

	public String getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public void setAchievement(String achievement) {
		this.achievement = achievement;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEducateName(String educateName) {
		this.educateName = educateName;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setId(String id) {
		this._id = id;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
