/*
 * Pairs a name with a WareBean list; both fields are final and set only by the constructor.
 */
package com.pridania.secretchat.beans.shop.mask;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.shop.bean.WareBean;

import java.util.List;

public class MaskMoreMultipleBean extends BaseBean {

	public final String name;
	public final List<WareBean> wareBeans;
	
	/**
	 * The list is stored as given, so later changes the caller makes to it show through this bean.
	 */
	public MaskMoreMultipleBean(String name, List<WareBean> wareBeans) {
		this.name = name;
		this.wareBeans = wareBeans;
	}

	@Override
	public String toString() {
		return MaskMoreMultipleBean.class.getSimpleName() + " [name='" + name
				+ ", wareBeans=" + wareBeans + "]";
	}
}
