package com.pridania.secretchat.base;

import android.content.Context;
import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app under Robolectric (found by its name, Test + the manifest's application class): the host
 * device has its external storage mounted, as the app's cache folders expect, and a native library
 * folder, as Fresco's loader expects, before the app starts.
 */
public class TestMeTalkApplication extends MeTalkApplication {
    @Override
    public void attachBaseContext(Context base) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        if (getApplicationInfo().nativeLibraryDir == null) {
            getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getAbsolutePath();
        }
        super.onCreate();
    }
}
