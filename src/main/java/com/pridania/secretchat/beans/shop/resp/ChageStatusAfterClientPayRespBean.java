/*
 * Adds an order id and a unique id to BaseModel's inherited code and msg, and toString prints all
 * four.
 */
package com.pridania.secretchat.beans.shop.resp;

import com.pridania.secretchat.beans.base.BaseModel;

public class ChageStatusAfterClientPayRespBean extends BaseModel {

	public String orderId;
	public String uniqueId;

	@Override
	public String toString() {
		return ChageStatusAfterClientPayRespBean.class.getSimpleName() +
				" [code=" + code + ", msg=" + msg +
				", orderId=" + orderId + ", uniqueId=" + uniqueId + "]";
	}
}
