package com.pridania.secretchat.ui.AppLogger;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Debug lines kept in a file of the app (files/debug.log), for events that happen while no screen
 * is open, such as broadcasts.
 */
public class DebugLogUtil {

    /** Appends "tag: message" as one line to files/debug.log. */
    public static synchronized void a(Context context, String tag, String message) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(context.getFilesDir(), "debug.log"), true);
            writer.write(tag + ": " + message + "\n");
        } catch (IOException e) {
            android.util.Log.w("DebugLogUtil", "debug.log not written", e);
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
