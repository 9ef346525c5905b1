/*
 * Pairs a user id with a BackUpDataModel; both are plain references that are set and read through
 * the accessors and stay null until set.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class SmartRecoveryModel extends BaseModel {
	private BackUpDataModel backupData;
	private String userId;

	public BackUpDataModel getBackupData() {
		return backupData;
	}

	public String getUserId() {
		return userId;
	}

	public void setBackupData(BackUpDataModel backupData) {
		this.backupData = backupData;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
