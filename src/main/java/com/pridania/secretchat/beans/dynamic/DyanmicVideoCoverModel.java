/*
 * Pairs a candidate video cover Bitmap with a selected flag; the package-private id is never set
 * here.
 */
package com.pridania.secretchat.beans.dynamic;

import android.graphics.Bitmap;

import com.pridania.secretchat.beans.base.BaseBean;

public class DyanmicVideoCoverModel extends BaseBean {
    String id;
	public Bitmap bitmap;
	public boolean selected;

	public DyanmicVideoCoverModel(Bitmap bitmap, boolean selected) {
		super();
		this.bitmap = bitmap;
		this.selected = selected;
	}

}
