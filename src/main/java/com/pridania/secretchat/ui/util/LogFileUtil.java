package com.pridania.secretchat.ui.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Log lines kept in a file of the app, files/logs/<tag>.log, one "time message" line each.
 */
public class LogFileUtil {

    public static synchronized void write(Context context, String tag, String message) {
        File dir = new File(context.getFilesDir(), "logs");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, tag + ".log"), true);
            writer.write(System.currentTimeMillis() + " " + message + "\n");
        } catch (IOException e) {
            android.util.Log.w("LogFileUtil", "log not written", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
