/*
 * Holds the parsed reply to a file upload: the result code, message, thumbnail URL, end time and
 * file id, all as text. Unlike most models here, it neither extends BaseModel nor implements
 * Serializable.
 */
package com.pridania.secretchat.service.model;

/**
 * 上传文件返回值解析
 */
public class UploadReturnModel {

	/**
	 * Stored as text, so comparing it with a number needs either a parse or a string literal.
	 */
	private String code;
	private String message;
	private String fileThumbnailUrl;
	private String fileEndTime;
	private String fileId;
	
	public String getCode() {
		return code;
	}
	public String getFileEndTime() {
		return fileEndTime;
	}
	public String getFileId() {
		return fileId;
	}
	public String getFileThumbnailUrl() {
		return fileThumbnailUrl;
	}
	public String getMessage() {
		return message;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setFileEndTime(String fileEndTime) {
		this.fileEndTime = fileEndTime;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	public void setFileThumbnailUrl(String fileThumbnailUrl) {
		this.fileThumbnailUrl = fileThumbnailUrl;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	
	
}
