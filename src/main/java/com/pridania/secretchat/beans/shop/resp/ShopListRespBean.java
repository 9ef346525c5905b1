/*
 * Gathers several sections of shop data: a WareBean list, two CommonWareBean groups named skin and
 * emoji, and a SuperUserIdBean. toString prints each section after the inherited code and msg, and
 * any section left unset shows as null.
 */
package com.pridania.secretchat.beans.shop.resp;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.shop.bean.CommonWareBean;
import com.pridania.secretchat.beans.shop.bean.SuperUserIdBean;
import com.pridania.secretchat.beans.shop.bean.WareBean;

import java.util.List;

public class ShopListRespBean extends BaseModel {

	public List<WareBean> ware1;
	public CommonWareBean skin;
	public CommonWareBean emoji;
	public SuperUserIdBean superUserId;

	@Override
	public String toString() {
		return ShopListRespBean.class.getSimpleName() + " [code=" + code + ", msg=" + msg + ", ware1=" + ware1 + ", skin="
				+ skin + ", emoji=" + emoji + ", superUserId=" + superUserId + "]";
	}
}
