package com.pridania.secretchat.ui.util;

import android.os.SystemClock;

/**
 * Trace points without a message: each call, once enable() has switched tracing on, prints where it
 * was called from (class, method and line) at the level its name says. start() and stop() time a
 * stretch of work on the calling thread; stop() prints the milliseconds since that thread's start().
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    private static volatile boolean sEnabled = false;

    private static final ThreadLocal<Long> sStart = new ThreadLocal<Long>();

    public static void enable() {
        sEnabled = true;
    }

    public static void log() {
        out(android.util.Log.DEBUG, null);
    }

    public static void a() {
        out(android.util.Log.DEBUG, null);
    }

    public static void d() {
        out(android.util.Log.DEBUG, null);
    }

    public static void debug() {
        out(android.util.Log.DEBUG, null);
    }

    public static void logDebug() {
        out(android.util.Log.DEBUG, null);
    }

    public static void logRequest() {
        out(android.util.Log.DEBUG, "request");
    }

    public static void markLoad() {
        out(android.util.Log.DEBUG, "load");
    }

    public static void v() {
        out(android.util.Log.VERBOSE, null);
    }

    public static void print() {
        out(android.util.Log.VERBOSE, null);
    }

    public static void trace() {
        out(android.util.Log.VERBOSE, null);
    }

    public static void info() {
        out(android.util.Log.INFO, null);
    }

    public static void warn() {
        out(android.util.Log.WARN, null);
    }

    public static void logWarning() {
        out(android.util.Log.WARN, null);
    }

    public static void printWarning() {
        out(android.util.Log.WARN, null);
    }

    public static void e() {
        out(android.util.Log.ERROR, null);
    }

    public static void error() {
        out(android.util.Log.ERROR, null);
    }

    public static void logError() {
        out(android.util.Log.ERROR, null);
    }

    public static void printError() {
        out(android.util.Log.ERROR, null);
    }

    /** Prints the calling thread's stack. */
    public static void printStack() {
        if (sEnabled) {
            android.util.Log.d(TAG, "stack", new Throwable());
        }
    }

    public static void start() {
        sStart.set(SystemClock.elapsedRealtime());
    }

    public static void stop() {
        Long begin = sStart.get();
        sStart.remove();
        out(android.util.Log.DEBUG, begin == null ? "stop" : "took " + (SystemClock.elapsedRealtime() - begin) + " ms");
    }

    private static void out(int priority, String what) {
        if (!sEnabled) {
            return;
        }
        String where = "?";
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().equals(DebugLog.class.getName())) {
                where = element.getClassName() + "." + element.getMethodName() + "(" + element.getLineNumber() + ")";
                break;
            }
        }
        android.util.Log.println(priority, TAG, what == null ? where : where + " " + what);
    }
}
