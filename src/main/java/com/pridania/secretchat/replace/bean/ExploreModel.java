/*
 * Describes one explore entry as text fields plus one boolean, with plain getters and setters and
 * no validation. Rewards, scan counts and dates are stored as Strings, so comparing or summing
 * them requires the caller to parse them first.
 */
package com.pridania.secretchat.replace.bean;

import netlib.model.BaseModel;

public class ExploreModel extends BaseModel {

	private String date;
	private String exploreId;
	private String findType;
	/**
	 * This defaults to false and changes only through setShowDate, whose name drops the is prefix.
	 */
	private boolean isShowDate;
	private String images;
	/**
	 * The max and min rewards are separate strings, and nothing enforces min not exceeding max.
	 * Text ordering also differs from numeric ordering: "9" sorts after "10".
	 */
	private String maxReward;
	private String minReward;
	private String scanTimes;
	private String subject;
	private String type;
	private String userId;
	private String webUrl;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getExploreId() {
		return exploreId;
	}

	public void setExploreId(String exploreId) {
		this.exploreId = exploreId;
	}

	public String getFindType() {
		return findType;
	}

	public void setFindType(String findType) {
		this.findType = findType;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getMaxReward() {
		return maxReward;
	}

	public void setMaxReward(String maxReward) {
		this.maxReward = maxReward;
	}

	public String getMinReward() {
		return minReward;
	}

	public void setMinReward(String minReward) {
		this.minReward = minReward;
	}

	public String getScanTimes() {
		return scanTimes;
	}

	public void setScanTimes(String scanTimes) {
		this.scanTimes = scanTimes;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public boolean isShowDate() {
		return isShowDate;
	}

	public void setShowDate(boolean isShowDate) {
		this.isShowDate = isShowDate;
	}

}
