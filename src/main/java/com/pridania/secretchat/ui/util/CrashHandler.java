package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches what no code caught: the stack trace, time, thread and device go into
 * files/crash/crash-<time>.txt of the app, then the exception is passed on to the handler that was
 * there before, so the process still ends as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler sInstance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            save(thread, ex);
        } catch (IOException e) {
            // the report is lost; the exception still goes on below
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void save(Thread thread, Throwable ex) throws IOException {
        File dir = new File(mContext.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
        PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".txt")));
        try {
            pw.println("time: " + time);
            pw.println("thread: " + thread.getName());
            pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            ex.printStackTrace(pw);
        } finally {
            pw.close();
        }
    }
}
