package com.pridania.secretchat.ui.util;

/**
 * Short console log calls for the app's screens, printed through android.util.Log under one tag
 * unless a tag is given. a and b are quick traces: a at debug level, b (mostly caught errors) at
 * error level.
 */
public class Log {

    private static final String TAG = "SecretChat";

    public static void a(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void a(String tag, String msg) {
        android.util.Log.d(tag == null || tag.length() == 0 ? TAG : tag, String.valueOf(msg));
    }

    public static void b(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag == null || tag.length() == 0 ? TAG : tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        android.util.Log.d(tag == null || tag.length() == 0 ? TAG : tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag == null || tag.length() == 0 ? TAG : tag, String.valueOf(msg), tr);
    }

    public static void print(String msg) {
        android.util.Log.v(TAG, String.valueOf(msg));
    }

    public static void printWithTag(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }
}
