package com.pridania.secretchat.service.prefs;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppVisibilityChecker {

	/**
	 * True when this app's process is in the foreground (one of its screens is shown).
	 */
	public static boolean isAppVisible(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (context.getPackageName().equals(info.processName)) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
