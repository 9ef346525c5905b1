package com.pridania.secretchat.service.util;

import android.content.Context;

import netlib.util.AppUtil;

/**
 * The system message that signed this device out (another device logged in): kept in the
 * preferences <app name>login_name as "system_msg" (whether one is pending) and "message" (its
 * json), which BaseReciveActivity reads on resume to show the sign-out notice. All the names set
 * the same two values; false and "" clear them.
 */
public class MessageUtil {

    public static void saveMessage(Context context, boolean pending, String message) {
        context.getSharedPreferences(AppUtil.getAppName(context) + "login_name", Context.MODE_PRIVATE).edit()
                .putBoolean("system_msg", pending)
                .putString("message", message)
                .apply();
    }

    public static void setKicked(Context context, boolean pending, String message) {
        saveMessage(context, pending, message);
    }

    public static void saveLoginState(Context context, boolean pending, String message) {
        saveMessage(context, pending, message);
    }

    public static void saveState(Context context, boolean pending, String message) {
        saveMessage(context, pending, message);
    }

    public static void init(Context context, boolean pending, String message) {
        saveMessage(context, pending, message);
    }
}
