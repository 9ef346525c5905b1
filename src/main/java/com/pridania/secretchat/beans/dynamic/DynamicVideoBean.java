/*
 * Holds a width and height pair as public ints, both set by the only constructor.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseBean;

public class DynamicVideoBean extends BaseBean {
	public int	width;
	public int	height;

	public DynamicVideoBean(int width, int height) {
		super();
		this.width = width;
		this.height = height;
	}

}
