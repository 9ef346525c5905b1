/*
 * Describes one file by id, name, size, url, fileFrom, an int fileType and a selection flag, and
 * it implements Serializable directly rather than extending BaseModel.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;

public class FileDetail implements Serializable{
	
	/**
	 * 文件
	 */
	private static final long serialVersionUID = -3663276476012657678L;
	private String file_id;	//	文件id
	private String file_name;	//	文件名
	/**
	 * file_size is kept as text, so any arithmetic on a size needs parsing by the caller.
	 */
	private String file_size;	//	文件大小
	private String url;	//	文件的全域网址
	private String fileFrom;
	/**
	 * fileType is an int and reads 0 until set, while isSelect reads false until setIsSelect is
	 * called.
	 */
	private int fileType;
	private boolean isSelect;
	public String getFileFrom() {
		return fileFrom;
	}
	public int getFileType() {
		return fileType;
	}
	public String getFile_id() {
		return file_id;
	}
	public String getFile_name() {
		return file_name;
	}
	public String getFile_size() {
		return file_size;
	}
	public String getUrl() {
		return url;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setFileFrom(String fileFrom) {
		this.fileFrom = fileFrom;
	}
	public void setFileType(int fileType) {
		this.fileType = fileType;
	}
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}
	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
