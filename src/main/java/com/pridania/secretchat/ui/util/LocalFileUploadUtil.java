/*
 * Declares two static lists of strings, a static instance field left null and an empty listener
 * interface.
 */
package com.pridania.secretchat.ui.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件上传类(待上传的本地文件列表)
 * */
public class LocalFileUploadUtil {
	private static LocalFileUploadUtil instance = null;

	private static List<String> pendingPaths = new ArrayList<String>();
	
	private static List<String> completedPaths = new ArrayList<String>();
	
	public interface OnUploadListner {
	}
}
