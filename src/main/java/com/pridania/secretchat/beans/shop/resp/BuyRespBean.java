/*
 * BaseModel subclass whose data field holds a list of BuyBean records; toString prints the
 * inherited code and msg before the list.
 */
package com.pridania.secretchat.beans.shop.resp;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.shop.bean.BuyBean;

import java.util.List;

public class BuyRespBean extends BaseModel {

	public List<BuyBean> data;

	@Override
	public String toString() {
		return BuyRespBean.class.getSimpleName() +
				" [code=" + code + ", msg=" + msg + ", data=" + data + "]";
	}
}
