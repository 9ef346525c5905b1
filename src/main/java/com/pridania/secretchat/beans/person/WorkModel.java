/*
 * Holds one work-history record of a user in public string fields with accessors, and builds a
 * two-line summary of company, profession and duty for display.
 */
package com.pridania.secretchat.beans.person;

import com.pridania.secretchat.beans.base.BaseBean;

public class WorkModel extends BaseBean {
	public String _id;
	public String company;//公司
	public String startTime;//开始时间
	public String endTime;//结束时间
	public String profession;//行业
	public String location;//地点
	/**
	 * locationId and workDutyId have no accessors here, so they are reached only as public fields.
	 */
	public String locationId;//地区ID
	public String workDuty;//工作职务
	public String workDutyId;//工作职务id
	public String userId;
	public String remarks;//备注
	public String createTime;
	public String id;

	public String getCompany() {
		return company;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * getId and setId use _id, and the public id field is not touched by them.
	 */
	public String getId() {
		return _id;
	}

	public String getLocation() {
		return location;
	}

	public String getProfession() {
		return profession;
	}
	/**
	 * Puts company on the first line, then profession and workDuty on the second, separated by one
	 * space, turning each null into an empty string. Example: company "A", profession null and
	 * workDuty "B" give "A\n B".
	 */
	public String getRealyDynamicShow(){
		return new StringBuilder("")
				.append(company!=null?company:"")
				.append("\n")
				.append(profession!=null?profession:"")
				.append(" ")
				.append(workDuty!=null?workDuty:"").toString();
	}

	public String getRemarks() {
		return remarks;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getUserId() {
		return userId;
	}

	public String getWorkDuty() {
		return workDuty;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setId(String id) {
		this._id = id;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWorkDuty(String workDuty) {
		this.workDuty = workDuty;
	}
}
