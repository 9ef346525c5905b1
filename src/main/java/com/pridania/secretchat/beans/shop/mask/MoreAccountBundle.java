/*
 * Bundles a len, a name and a level, all final and set once by the constructor; toString prints
 * them in the order name, len, level.
 */
package com.pridania.secretchat.beans.shop.mask;

import com.pridania.secretchat.beans.base.BaseBean;

public class MoreAccountBundle extends BaseBean {

	public final int len;
	public final String name;
	public final int level;
	
	public MoreAccountBundle(int len, String name, int level) {
		this.len = len;
		this.name = name;
		this.level = level;
	}

	@Override
	public String toString() {
		return MoreAccountBundle.class.getSimpleName() + " [name=" + name + ", len=" + len + ", level=" + level + "]";
	}
}
