package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * 上传或者下载的对象
 */
public class UploadOrDownload extends BaseModel{
	
	/**
	 * 下载的文件id
	 */
	public String fileId;
	/**
	 * 恢复类型
	 */
	public String recoverType;
	/**
	 * 文件名字
	 */
	public String name;
	/**
	 * 文件的大小
	 */
	public String size;
	/**
	 * 1-准备就绪 2-加密压缩 3-准备上传 4-上传取消 5-上传中 6-上传成功  7-上传失败     11-下载取消 12-下载中 13-下载成功 14-下载失败 (其它-已完成)
	 */
	public int status;
	/**
	 * 是否在上传或者下载
	 */
	public boolean running;
	/**
	 * 进度
	 */
	public int progress;
	/**
	 * 是否选中
	 */
	public boolean checked;
}
