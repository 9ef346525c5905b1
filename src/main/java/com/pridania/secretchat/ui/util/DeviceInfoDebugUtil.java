package com.pridania.secretchat.ui.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends debugging text (locations and the like) to a file of the app, files/<name>.txt.
 */
public class DeviceInfoDebugUtil {

    public static synchronized void appendToFile(Context context, String name, String text) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(context.getFilesDir(), name + ".txt"), true);
            writer.write(text);
        } catch (IOException e) {
            android.util.Log.w("DeviceInfoDebugUtil", "text not written", e);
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
