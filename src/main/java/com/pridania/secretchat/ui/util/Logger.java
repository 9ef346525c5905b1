package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;

/** Logs a line of the older screens; with toFile it is also appended to log.txt in the app's files. */
public class Logger {

	public static void log(Context context, String msg, boolean toFile) {
		Log.d("Logger", msg);
		if (toFile && context != null) {
			FileWriter out = null;
			try {
				out = new FileWriter(context.getFilesDir() + "/log.txt", true);
				out.write(msg + "\n");
			} catch (IOException ignored) {
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
	}
}
