/*
 * Splits WareBean items into two lists, purchased and unpurchased, alongside BaseModel's code and
 * msg. Either list stays null until it is assigned.
 */
package com.pridania.secretchat.beans.shop.resp;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.shop.bean.WareBean;

import java.util.List;

public class MoreByTypeRespBean extends BaseModel {

	public List<WareBean> purchased;
	public List<WareBean> unpurchased;
	
	@Override
	public String toString() {
		return MoreByTypeRespBean.class.getSimpleName() + 
				" [code=" + code + ", msg=" + msg + ", purchased=" + purchased
				+ ", unpurchased=" + unpurchased + "]";
	}
}
