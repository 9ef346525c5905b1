package com.pridania.secretchat.newui.map;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pridania.secretchat.ui.GeMapActivity;

/**
 * The map screen: with "lat", "lon", "city" and "address" extras it shows that place (and offers
 * navigation); without them it picks a place and answers RESULT_OK with "path" (a snapshot),
 * "lat", "lon", "city" and "addrees". This is ui.GeMapActivity's screen under the name the newer
 * screens start; the map wrappers tell it apart by this class.
 */
public class MetalkMapActivity extends GeMapActivity {

    /** Whether an app (a map app to navigate with) is installed. */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
