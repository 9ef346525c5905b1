/*
 * Describes a shared file: name, size, download url, checksum, and creation and expiry dates held
 * as Strings. toString gives a one-line summary of all six fields.
 */
package com.pridania.secretchat.framework.service.beans.body;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * File
 *
 */
public class FileBodyBean extends BaseBean {

	public String fileName;
	/**
	 * Primitive long, so an unset size reads 0 rather than null.
	 */
	public long fileSize;
	public String fileUrl;
	public String fileMd5;
	public String createDate;
	public String expiredDate;

	public FileBodyBean() {
		super();
	}
	
	public FileBodyBean(String fileName, long fileSize, String fileUrl,
			String fileMd5, String createDate, String expiredDate) {
		super();
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.fileUrl = fileUrl;
		this.fileMd5 = fileMd5;
		this.createDate = createDate;
		this.expiredDate = expiredDate;
	}

	@Override
	public String toString() {
		// String values are wrapped in single quotes and fileSize is not, so a null name prints as
		// fileName='null' beside fileSize=0.
		return "FileBodyBean{" +
				"fileName='" + fileName + '\'' +
				", fileSize=" + fileSize +
				", fileUrl='" + fileUrl + '\'' +
				", fileMd5='" + fileMd5 + '\'' +
				", createDate='" + createDate + '\'' +
				", expiredDate='" + expiredDate + '\'' +
				'}';
	}

}
