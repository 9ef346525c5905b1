/*
 * Holder carrying the updated payout account as a single string.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

public class UpdateAccountModel extends BaseModel {

	/**
	 * alipayAccount or paypalAccount
	 */
	public String account;
}
