package com.pridania.secretchat.ui.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the older screen that came to the front last, so that helpers can reach it.
 */
public class ActivityHelper {

	private static WeakReference<Activity> current = new WeakReference<Activity>(null);

	public static void register(Activity activity) {
		current = new WeakReference<Activity>(activity);
	}

	public static Activity getCurrent() {
		return current.get();
	}
}
