/*
 * Adds an order id, a unique id and a nested PrePayData block to BaseModel. toString prints only
 * code, msg and uniqueId.
 */
package com.pridania.secretchat.beans.shop.resp;

import com.pridania.secretchat.beans.base.BaseModel;

public class CreateOrderRespBean extends BaseModel {

	public String orderId;
	public String uniqueId;
	public PrePayData prePayData;

	@Override
	public String toString() {
		return CreateOrderRespBean.class.getSimpleName() + " [code=" + code + ", msg=" + msg + ", uniqueId=" + uniqueId + "]";
	}

	/**
	 * PrePayData is a non-static inner class, so code that creates one needs an enclosing
	 * instance; all of its fields are strings.
	 */
	public class PrePayData {
		public String appid;
		public String noncestr;
		public String prepayid;
		public String sign;
		public String packagevalue;
		public String partnerid;
		public String timestamp;
	}
}
