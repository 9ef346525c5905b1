/*
 * Describes one ware by id, int type, name, cover, url and sort value. MaskShopWareBean extends it
 * and reuses these fields.
 */
package com.pridania.secretchat.beans.shop.bean;

import com.pridania.secretchat.beans.base.BaseBean;

public class WareBean extends BaseBean {

	public String wareId;
	public int wareType;
	public String name;
	public String cover;
	public String url;
	public int sort;
	
	@Override
	public String toString() {
		return WareBean.class.getSimpleName() + 
				" [wareId=" + wareId + ", wareType=" + wareType + ", name=" + name
				+ ", cover=" + cover + ", url=" + url + ", sort=" + sort + "]";
	}
}
