/*
 * Records a type, reason and date as public strings, all three set together by the only
 * constructor and still writable afterwards.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;

public class FailedStaticModel extends BaseModel {
	
	public FailedStaticModel(String type, String reason, String date) {
		super();
		this.type = type;
		this.reason = reason;
		this.date = date;
	}

	public String type;
	public String reason;
	public String date;
}
