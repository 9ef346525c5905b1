package com.pridania.secretchat.service.request;

import android.content.Context;
import android.content.SharedPreferences;

import netlib.util.AppUtil;

/**
 * Whether the introduction screens are due: once for each version of the app. The first call in a
 * version answers true and records the version (preferences <package>introduce), later calls answer
 * false.
 */
public class NetworkCheckUtil {

    public static boolean needsIntroduce(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                AppUtil.getPackageName(context) + "introduce", Context.MODE_PRIVATE);
        String version = AppUtil.getVersionName(context);
        if (version.equals(prefs.getString("shownVersion", null))) {
            return false;
        }
        prefs.edit().putString("shownVersion", version).apply();
        return true;
    }
}
