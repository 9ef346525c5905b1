/*
 * Response carrying an int isBuy, one WareDetailBean and a list of WareBean items on top of
 * BaseModel's code and msg. toString prints all five.
 */
package com.pridania.secretchat.beans.shop.resp;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.shop.bean.WareBean;
import com.pridania.secretchat.beans.shop.bean.WareDetailBean;

import java.util.List;

public class DetailedInfoRespBean extends BaseModel {

	public int isBuy;
	public WareDetailBean data;
	public List<WareBean> ware;
	
	@Override
	public String toString() {
		return DetailedInfoRespBean.class.getSimpleName() + 
				" [code=" + code + ", msg=" + msg + ", isBuy="+ isBuy
				+ ", data=" + data + ", ware=" + ware + "]";
	}
}
