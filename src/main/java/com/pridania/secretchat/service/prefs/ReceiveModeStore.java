package com.pridania.secretchat.service.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import netlib.util.AppUtil;

public class ReceiveModeStore {

	/**
	 * The message receive mode: 0 alert and details on, 1 alert only, 2 details only, 3 both off.
	 * Kept under "receiveMode" in the package's "receive" prefs file; 0 until a mode is stored.
	 */
	public static int getMode(Context context){
		SharedPreferences prefs = context.getSharedPreferences(AppUtil.getPackageName(context)+"receive", Context.MODE_PRIVATE);
		return prefs.getInt("receiveMode", 0);
	}
}
