/*
 * Reads the stored keyboard height from a private preferences file named by the package name plus
 * a fixed suffix, and returns 0 when nothing is stored.
 */
package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

import netlib.util.AppUtil;

/**
 * 类描述：处理键盘高度类
*/
public class KeyboardHeightPrefs {

	public static int getKeyboardHeight(Context context) {
		String PACKAGENAME = AppUtil.getPackageName(context);
		SharedPreferences sharedPref = context.getSharedPreferences(
				PACKAGENAME + "keybord_height", Context.MODE_PRIVATE);
		return sharedPref.getInt("height", 0);
	}
}
