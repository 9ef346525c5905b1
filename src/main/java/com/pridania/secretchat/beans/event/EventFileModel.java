/*
 * Describes one attached file by name, size, URL and MD5, all set together by the only
 * constructor, plus an isCheck flag that starts false.
 */
package com.pridania.secretchat.beans.event;

import com.pridania.secretchat.beans.base.BaseBean;

public class EventFileModel extends BaseBean{
	public String fileMd5;
	public String fileUrl;
	public String fileName;
	public String fileSize;
	public boolean isCheck;
	
	public EventFileModel (String fileName, String fileSize, String fileUrl, String fileMd5){
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.fileUrl = fileUrl;
		this.fileMd5 = fileMd5;
	}

}
