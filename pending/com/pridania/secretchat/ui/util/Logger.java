package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.util.Log;

/** Logs a line of the older screens; with toFile it also goes to FileLogger's "log" file. */
public class Logger {

	public static void log(Context context, String msg, boolean toFile) {
		Log.d("Logger", msg);
		if (toFile) {
			FileLogger.writeLogFile(context, "log", msg + "\n");
		}
	}
}
