package com.pridania.secretchat.framework.helper;

import android.content.Context;

/**
 * Turns resource names (as the models hold them) into the app's resource ids; 0 when there is none.
 */
public class ResourceUtil {

	private static ResourceUtil instance;
	private final Context context;

	private ResourceUtil(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized ResourceUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ResourceUtil(context);
		}
		return instance;
	}

	public int getDrawableId(String name) {
		return getId(name, "drawable");
	}

	public int getStringId(String name) {
		return getId(name, "string");
	}

	private int getId(String name, String type) {
		if (name == null) {
			return 0;
		}
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
