package com.pridania.secretchat.ui.util;

import android.content.Context;

/**
 * Keeps the last update check's answer (as JSON) so that it can be shown again without a request.
 */
public class UpdateCacheUtil {

	private static final String PREFS = "ui_update_cache";
	private static final String KEY = "update_info";

	public static void saveUpdateInfo(Context context, String json) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, json).apply();
	}

	public static String getUpdateInfo(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
	}
}
