package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The older screens' local settings (one preferences file): initLocalSettings writes the defaults
 * that are missing, refresh reads the file again.
 */
public class ConfigManager {

	private static final String PREFS = "ui_local_settings";
	private static ConfigManager instance;

	private SharedPreferences prefs;

	private ConfigManager(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized ConfigManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigManager(context);
		}
		return instance;
	}

	public static ConfigManager a(Context context) {
		return getInstance(context);
	}

	/** Writes the defaults that are not set yet: text size "1", notices and sound on. */
	public static void initLocalSettings(Context context) {
		SharedPreferences prefs = getInstance(context).prefs;
		SharedPreferences.Editor editor = prefs.edit();
		if (!prefs.contains("textSize")) {
			editor.putString("textSize", "1");
		}
		if (!prefs.contains("notice")) {
			editor.putBoolean("notice", true);
		}
		if (!prefs.contains("sound")) {
			editor.putBoolean("sound", true);
		}
		editor.commit();
	}

	/** Reads the settings file again. */
	public static void refresh(Context context) {
		getInstance(context).prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
