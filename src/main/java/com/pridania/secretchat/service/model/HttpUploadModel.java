/*
 * Wraps a single flag, isupload, which starts false and changes only through setIsupload.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class HttpUploadModel extends BaseModel{

	/**
	 * 自动上传成功标志
	 */
	boolean isupload = false;

	public boolean isupload() {
		return isupload;
	}

	public void setIsupload(boolean isupload) {
		this.isupload = isupload;
	}
}
