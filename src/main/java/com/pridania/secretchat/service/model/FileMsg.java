/*
 * Holds the description of one file attached to a chat message as a serializable bean that extends
 * BaseModel. It covers identity, type, path, size, MD5, state, name, end time, record title and
 * thumbnail. Every field is a String, sizes and yes/no flags included, so callers parse or compare
 * the text themselves. The class only stores and returns values, and no setter validates or
 * converts its input.
 */
package com.pridania.secretchat.service.model;

import netlib.model.BaseModel;

public class FileMsg extends BaseModel {

	/**
	 * Fixes the version of the serialized form; changing it stops previously serialized instances
	 * from deserializing.
	 */
	private static final long serialVersionUID = 5262685605268545266L;
	private String fileId;
	private String fileType;
	private String filePath;
	/**
	 * Set independently of fileSizeKMGB, and nothing here keeps the two consistent.
	 */
	private String fileSize;
	private String fileMD5;
	/**
	 * These flags are Strings rather than booleans, so whatever text was stored comes back
	 * unchanged.
	 */
	private String isCloudFile;
	private String isRecordFile;
	private String fileState;
	private String fileSizeKMGB;
	private String fileName;
	private String fileEndTime;
	private String recordTitle;
	private String fileThumbnailUrl;

	public String getFileEndTime() {
		return fileEndTime;
	}

	public String getFileId() {
		return fileId;
	}

	public String getFileMD5() {
		return fileMD5;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getFileSizeKMGB() {
		return fileSizeKMGB;
	}

	public String getFileState() {
		return fileState;
	}

	/**
	 * Returns the fileThumbnail field, which is declared at the bottom of the class and kept
	 * separate from fileThumbnailUrl.
	 */
	public String getFileThumbnail() {
		return fileThumbnail;
	}

	public String getFileThumbnailUrl() {
		return fileThumbnailUrl;
	}

	public String getFileType() {
		return fileType;
	}

	public String getIsCloudFile() {
		return isCloudFile;
	}

	public String getIsRecordFile() {
		return isRecordFile;
	}

	public String getRecordTitle() {
		return recordTitle;
	}

	public void setFileEndTime(String fileEndTime) {
		this.fileEndTime = fileEndTime;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setFileMD5(String fileMD5) {
		this.fileMD5 = fileMD5;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileSizeKMGB(String fileSizeKMGB) {
		this.fileSizeKMGB = fileSizeKMGB;
	}

	public void setFileState(String fileState) {
		this.fileState = fileState;
	}

	public void setFileThumbnail(String fileThumbnail) {
		this.fileThumbnail = fileThumbnail;
	}

	public void setFileThumbnailUrl(String fileThumbnailUrl) {
		this.fileThumbnailUrl = fileThumbnailUrl;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setIsCloudFile(String isCloudFile) {
		this.isCloudFile = isCloudFile;
	}

	public void setIsRecordFile(String isRecordFile) {
		this.isRecordFile = isRecordFile;
	}

	public void setRecordTitle(String recordTitle) {
		this.recordTitle = recordTitle;
	}

	private String fileThumbnail;

}
