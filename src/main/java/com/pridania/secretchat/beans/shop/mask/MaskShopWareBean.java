/*
 * Extends WareBean with a SuperUserIdBean, so one ware item can carry super user id data. toString
 * prints the inherited ware fields followed by superUserId.
 */
package com.pridania.secretchat.beans.shop.mask;

import com.pridania.secretchat.beans.shop.bean.SuperUserIdBean;
import com.pridania.secretchat.beans.shop.bean.WareBean;

public class MaskShopWareBean extends WareBean {

	public SuperUserIdBean superUserId;
	
	public MaskShopWareBean() {
	}

	/**
	 * Sets only superUserId; the inherited ware fields stay null or 0 until they are assigned.
	 */
	public MaskShopWareBean(SuperUserIdBean superUserId) {
		this.superUserId = superUserId;
	}

	@Override
	public String toString() {
		return MaskShopWareBean.class.getSimpleName() + 
				" [wareId=" + wareId + ", wareType=" + wareType + ", name=" + name + ", cover=" + cover + ", url=" + url + ", sort=" + sort
				+ ", superUserId=" + superUserId + "]";
	}
}
