/*
 * File attachment data as fourteen string fields, each with a getter and setter that only read or
 * write it. Sizes, flags and the checksum are all held as text, and no method computes one field
 * from another.
 */
package com.pridania.secretchat.beans.explore;

import com.pridania.secretchat.beans.base.BaseModel;

public class FileMsg extends BaseModel {
	/**
	 * When instances go through Java serialization, this fixed id keeps earlier serialized forms
	 * compatible for as long as it stays unchanged.
	 */
	private static final long serialVersionUID = 5262685605268545266L;
	/**
	 * One declaration creates all fourteen fields; fileSize and fileSizeKMGB are set separately,
	 * so changing one leaves the other as it was unless a caller sets both.
	 */
	private String fileId, fileType, fileThumbnail, fileEndTime, isRecordFile, recordTitle, fileState,
			isCloudFile, fileName, fileThumbnailUrl, fileSize, filePath, fileMD5, fileSizeKMGB;

	public String getFileEndTime() {
		return fileEndTime;
	}

	public String getFileId() {
		return fileId;
	}

	/**
	 * fileMD5 only stores a digest string; nothing here computes it or checks it against the file
	 * at filePath.
	 */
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

	public String getFileThumbnail() {
		return fileThumbnail;
	}

	public String getFileThumbnailUrl() {
		return fileThumbnailUrl;
	}

	public String getFileType() {
		return fileType;
	}

	/**
	 * isCloudFile and isRecordFile are strings rather than booleans, so callers compare their
	 * text, and their getters use get rather than is.
	 */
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
}
