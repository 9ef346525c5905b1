package com.pridania.secretchat.ui.util;

/**
 * Console log calls of the older screens, printed through android.util.Log under one tag.
 * log, debug and d at debug level, info at info level, b and e (mostly caught errors) at error
 * level.
 */
public class LogUtil {

    private static final String TAG = "SecretChat";

    public static void log(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void b(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
