package com.pridania.secretchat.framework.helper.media;

/** 操作工具类总接口	*/
public abstract class SuperHandler {

	/** 文件删除	*/ public static final int FILE_DELETE = 0;
	
	/** 文件保存	*/ public static final int FILE_SAVE = 1;
	
}
