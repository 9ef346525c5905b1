package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The do-not-disturb choice of the older notification screens: 0, 1 or 2 (the three options of
 * the "@ me" screen), kept in the preferences; 0 until one is chosen.
 */
public class BotherStatusHelper {

	private static final String PREFS = "ui_bother_status";
	private static final String KEY = "status";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static int getStatus(Context context) {
		return prefs(context).getInt(KEY, 0);
	}

	public static int a(Context context) {
		return getStatus(context);
	}

	public static void setStatus(Context context, int status) {
		prefs(context).edit().putInt(KEY, status).commit();
	}
}
