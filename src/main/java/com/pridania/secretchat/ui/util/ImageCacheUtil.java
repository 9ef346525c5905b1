package com.pridania.secretchat.ui.util;

import android.content.Context;

import com.pridania.secretchat.framework.helper.LibIOUtil;

import java.io.File;

/**
 * Whether a chat picture (by its address) was already downloaded into the user's image folder.
 */
public class ImageCacheUtil {

	public static boolean isImageCached(Context context, String url, String userKey) {
		if (url == null || url.length() == 0) {
			return false;
		}
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		if (name.length() == 0) {
			return false;
		}
		return new File(LibIOUtil.getImagePath(context, userKey) + name).exists();
	}
}
