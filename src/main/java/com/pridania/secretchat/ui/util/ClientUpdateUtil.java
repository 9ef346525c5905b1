package com.pridania.secretchat.ui.util;

import android.content.Context;

/**
 * The newest client release the server pushed (updateClientVersion): its push, as JSON, and
 * whether an update waits, kept until the update screen reads them.
 */
public class ClientUpdateUtil {

	private static final String PREFS = "client_update";

	public static void saveUpdateInfo(Context context, String json, boolean hasUpdate) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("updateInfo", json)
				.putBoolean("hasUpdate", hasUpdate)
				.commit();
	}
}
