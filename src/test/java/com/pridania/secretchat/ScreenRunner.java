package com.pridania.secretchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs screens of the app in Robolectric as the host would: starts an activity from an intent,
 * lets its looper and background work run, prints what the screen shows (the activity's class and
 * the text of each TextView and Button in its view tree, dialogs and toasts too), saves a PNG of it
 * under target/screens/, then follows the activity it started, a few steps.
 * Used by StartApp (the start command) and by tests that want a screen's picture.
 */
public class ScreenRunner {
    private final PrintStream out;
    private final File screensDir;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<Throwable> failures = new ArrayList<>();
    private int shot;
    private Dialog lastDialog;
    private CharSequence lastToast;
    /** real milliseconds to let each screen run (network calls, delayed messages) */
    public long settleMillis = Long.getLong("settle", 4000);

    public ScreenRunner(PrintStream out, File screensDir) {
        this.out = out;
        this.screensDir = screensDir;
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = out;
        }
    }

    public ScreenRunner() {
        this(System.out, new File(System.getProperty("screens.dir", "target/screens")));
    }

    /** Grants every permission the manifest asks for, as a user who says yes would. */
    public void grantManifestPermissions() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    /** The launcher intent of the manifest (MAIN / LAUNCHER). */
    public Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<android.content.pm.ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return main.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
    }

    /** An intent for the activity class of that name, as the host would build it. */
    public Intent intentFor(String className) {
        Application app = RuntimeEnvironment.getApplication();
        return new Intent().setClassName(app.getPackageName(), className);
    }

    /**
     * Starts the intent's activity, then each activity that the last one started, up to maxScreens.
     * Returns the activities reached.
     */
    public List<Activity> run(Intent first, int maxScreens) {
        List<Activity> reached = new ArrayList<>();
        Intent intent = first;
        for (int i = 0; i < maxScreens && intent != null; i++) {
            Activity activity = start(intent);
            if (activity == null) {
                break;
            }
            reached.add(activity);
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                out.println("-- started service: " + (service.getComponent() != null ? service.getComponent().getClassName() : service));
            }
            intent = nextStartedActivity();
            if (intent == null && tap(activity)) {
                intent = nextStartedActivity();
            }
            while (intent != null && intent.getComponent() == null) {
                out.println("-- started an intent outside the app: " + intent);
                intent = nextStartedActivity();
            }
        }
        if (intent != null) {
            out.println("-- next would be: " + intent.getComponent().getClassName() + " (stopped after " + maxScreens + " screens)");
        }
        return reached;
    }

    /**
     * Where a screen waits for the user, taps in turn each view named in -Dtap (id names, comma
     * separated; the welcome guide's button by default) that the screen then holds with a click
     * listener (a tab opened by one tap may hold the next), letting the app run and printing the
     * screen after each, until a tap starts another screen. True if it tapped one.
     */
    public boolean tap(Activity activity) {
        boolean tapped = false;
        for (String name : System.getProperty("tap", "btnHome").split(",")) {
            int id = activity.getResources().getIdentifier(name.trim(), "id", activity.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            if (view != null && view.hasOnClickListeners()) {
                out.println("-- tap #" + name.trim());
                view.performClick();
                tapped = true;
                settle(settleMillis);
                try {
                    show(activity);
                } catch (IOException e) {
                    failures.add(e);
                }
                if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                    break;
                }
            }
        }
        return tapped;
    }

    /** Starts one activity from an intent, lets it run, prints and saves it. Null if it failed. */
    public Activity start(Intent intent) {
        String name = intent.getComponent().getClassName();
        out.println();
        out.println("== starting " + name);
        Class<? extends Activity> type;
        try {
            Class<?> c = Class.forName(name, false, getClass().getClassLoader());
            type = c.asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            out.println("-- not an activity in the build: " + name + " (" + e + ")");
            failures.add(e);
            return null;
        }
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            controllers.add(controller);
            controller.setup();
            settle(settleMillis);
            Activity activity = controller.get();
            show(activity);
            return activity;
        } catch (Throwable t) {
            out.println("-- " + name + " failed:");
            t.printStackTrace(out);
            failures.add(t);
            return null;
        }
    }

    /** Runs the main looper for a while in real time, moving its clock on, so that background
     *  replies posted to it and delayed messages are handled. */
    public void settle(long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity intent that the app started, or null. */
    public Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Prints the screen (and a dialog or toast it shows) and saves its PNG. */
    public void show(Activity activity) throws IOException {
        String name = activity.getClass().getName();
        out.println("== screen " + name + (activity.isFinishing() ? " (finishing)" : ""));
        View decor = activity.getWindow().getDecorView();
        printTree(decor, "   ");
        File png = save(decor, activity.getClass().getSimpleName());
        out.println("   picture: " + png.getPath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            out.println("== dialog " + dialog.getClass().getName() + " over " + activity.getClass().getSimpleName());
            View dv = dialog.getWindow().getDecorView();
            printTree(dv, "   ");
            out.println("   picture: " + save(dv, activity.getClass().getSimpleName() + "_dialog").getPath());
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            out.println("== toast: " + toast);
        }
    }

    /** Each TextView (Buttons and EditTexts too) in the tree, with its id and text. */
    public void printTree(View view, String indent) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            CharSequence hint = tv.getHint();
            if ((text != null && text.length() > 0) || (hint != null && hint.length() > 0)) {
                out.println(indent + view.getClass().getSimpleName() + idName(view)
                        + (view.isShown() ? "" : " (hidden)")
                        + ": \"" + (text == null ? "" : text) + "\""
                        + (hint != null && hint.length() > 0 ? " hint \"" + hint + "\"" : ""));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTree(g.getChildAt(i), indent);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "";
        }
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Measures, lays out and draws the view on a bitmap of the display's size; saves it as PNG. */
    public File save(View root, String name) throws IOException {
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        int w = root.getWidth() > 0 ? root.getWidth() : dm.widthPixels;
        int h = root.getHeight() > 0 ? root.getHeight() : dm.heightPixels;
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (!screensDir.isDirectory() && !screensDir.mkdirs()) {
            throw new IOException("cannot make " + screensDir);
        }
        File file = new File(screensDir, String.format("%02d_%s.png", ++shot, name));
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } finally {
            fos.close();
        }
        return file;
    }

    /** What went wrong on the way (screens that failed to start), empty if none. */
    public List<Throwable> failures() {
        return failures;
    }

    /** Pauses, stops and destroys the activities started, newest first. */
    public void finish() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (Throwable ignored) {
                // a screen that fails to close has been shown already
            }
        }
        controllers.clear();
    }
}
