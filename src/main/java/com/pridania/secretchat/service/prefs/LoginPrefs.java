/*
 * Reads the saved login token from app-private shared preferences.
 */
package com.pridania.secretchat.service.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import netlib.util.AppUtil;

public class LoginPrefs {

	public static String getToken(Context context){
		// The preferences file name is the package name plus login_name, which keeps it per app.
		// If the token key is absent, the method returns an empty string.
		SharedPreferences userPrefs = context.getSharedPreferences(AppUtil.getPackageName(context)+"login_name", Context.MODE_PRIVATE);
		return userPrefs.getString("token", "");
	}
}
