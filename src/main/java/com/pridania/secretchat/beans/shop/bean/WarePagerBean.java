/*
 * Pairs a name with an image string; WareDetailBean keeps a list of these as its content.
 */
package com.pridania.secretchat.beans.shop.bean;

import com.pridania.secretchat.beans.base.BaseBean;

public class WarePagerBean extends BaseBean {

	public String name;
	public String image;
	
	@Override
	public String toString() {
		return WarePagerBean.class.getSimpleName() + 
				" [name=" + name + ", image=" + image + "]";
	}
}
