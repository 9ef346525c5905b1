/*
 * Carries one association entry tied to a user (name, duty, userId and createTime), held in public
 * fields with matching accessors.
 */
package com.pridania.secretchat.beans.person;

import com.pridania.secretchat.beans.base.BaseBean;

public class AssociationModel extends BaseBean{
	public String _id;
	public String associationName;
	public String associationDuty;
	public String userId;
	public String createTime;
	public String id;
	public String getAssociationDuty() {
		return associationDuty;
	}
	public String getAssociationName() {
		return associationName;
	}
	public String getCreateTime() {
		return createTime;
	}
	/**
	 * getId and setId read and write _id, not the public id field, so a value placed in id is not
	 * seen through getId.
	 */
	public String getId() {
		return _id;
	}
	public String getUserId() {
		return userId;
	}
	public void setAssociationDuty(String associationDuty) {
		this.associationDuty = associationDuty;
	}
	public void setAssociationName(String associationName) {
		this.associationName = associationName;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setId(String id) {
		this._id = id;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
