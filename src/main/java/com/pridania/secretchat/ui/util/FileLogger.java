/*
 * Appends a message to a .txt file under the folder path from LibIOUtil, but only while the static
 * enabled flag is true. The flag starts false, so calls return at once.
 */
package com.pridania.secretchat.ui.util;

import android.content.Context;

import com.pridania.secretchat.framework.helper.LibIOUtil;

import java.io.FileWriter;
import java.io.PrintWriter;

public class FileLogger {
	static boolean enabled = false;

	public static void writeLogFile(Context context, String filename, String msg) {
		if (!enabled)
			return;
		PrintWriter out = null;
		try {
			filename = filename + ".txt";
			String path = LibIOUtil.getMetalkPath22(context);
			// Passing true to FileWriter opens the file in append mode, so each call adds to the
			// end.
			out = new PrintWriter(new FileWriter(path + filename, true));
			out.print(msg);
		} catch (Exception ex) {
		} finally {
			if (out != null) {
				out.close();
			}
		}

	}
}
