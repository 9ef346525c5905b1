package com.pridania.secretchat.ui.util;

import android.content.Context;

/**
 * The chat skin index chosen by the user (preferences "theme", key "themeIndex", 0 the default)
 * and the height of the input panels, the soft keyboard's last height.
 */
public class ColorUtil {

	public static int getThemeIndex(Context context) {
		return context.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("themeIndex", 0);
	}

	public static int getPanelHeight(Context context) {
		return KeyboardHeightPrefs.getKeyboardHeight(context);
	}
}
