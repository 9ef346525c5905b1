/*
 * Holds one attachment's name, file id, path, size, url, time_end, user_id_from and jpg fields,
 * plus the two flags IsNet and isBianji, through plain accessors over BaseModel.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class FuJianModel extends BaseModel{

	/**
	 * 附件
	 */
	private String name;
	private String file_id;
	private String path;
	/**
	 * file_size and time_end are Strings, so callers must parse any size or time they need.
	 */
	private String file_size;
	private String url;
	private String time_end;
	private String user_id_from;
	private String jpg;
	/**
	 * The field is spelled IsNet, but its accessors are isNet and setNet, so under JavaBeans
	 * naming the property is net. Both booleans read false until set.
	 */
	private boolean IsNet;
	/**
	 * isBianji is reached through isBianji and setBianji, which gives it the property name bianji.
	 */
	private boolean isBianji;
	
	public String getFile_id() {
		return file_id;
	}
	public String getFile_size() {
		return file_size;
	}
	public String getJpg() {
		return jpg;
	}
	public String getName() {
		return name;
	}
	public String getPath() {
		return path;
	}
	public String getTime_end() {
		return time_end;
	}
	public String getUrl() {
		return url;
	}
	public String getUser_id_from() {
		return user_id_from;
	}
	public boolean isBianji() {
		return isBianji;
	}
	public boolean isNet() {
		return IsNet;
	}
	public void setBianji(boolean isBianji) {
		this.isBianji = isBianji;
	}
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}
	public void setJpg(String jpg) {
		this.jpg = jpg;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNet(boolean isNet) {
		IsNet = isNet;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setTime_end(String time_end) {
		this.time_end = time_end;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUser_id_from(String user_id_from) {
		this.user_id_from = user_id_from;
	}
	
}
