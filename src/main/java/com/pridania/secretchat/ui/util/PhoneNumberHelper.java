package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the date of the newest recovery backup reported by the server (getNewRecoverDate), shown on
 * the smart recovery screen.
 */
public final class PhoneNumberHelper {

    private static final String PREFS = "PhoneNumberHelper";
    private static final String KEY = "recoverDate";

    private PhoneNumberHelper() {
    }

    public static void saveRecoverDate(String date, Context context) {
        prefs(context).edit().putString(KEY, date == null ? "" : date).commit();
    }

    public static String getPhoneNumber(Context context) {
        return prefs(context).getString(KEY, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + PREFS, Context.MODE_PRIVATE);
    }
}
