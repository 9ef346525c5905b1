/*
 * Reads the upload URL from app-private shared preferences, falling back to a built-in default.
 */
package com.pridania.secretchat.service.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import netlib.util.AppUtil;
import com.pridania.secretchat.ui.constant.UrlConstant;

public class UploadUrlPrefs {

	public static String getUploadUrl(Context context){
		SharedPreferences userPrefs = context.getSharedPreferences(AppUtil.getPackageName(context)+"url", Context.MODE_PRIVATE);
		// When no uploadUrl is stored, returns UrlConstant.uploadSgUrl followed by /action?, so
		// callers can append query parameters directly.
		return userPrefs.getString("uploadUrl", UrlConstant.uploadSgUrl+"/action?");
	}
}
