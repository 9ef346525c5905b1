// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.MiPushClient), not served by Maven Central.
// No Xiaomi push service is here: registering keeps the app id and key and a local registration id
// in the app's preferences; unregistering removes them. Nothing is ever pushed through it.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    private static final String PREFS = "mipush_standin";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences p = prefs(context);
        SharedPreferences.Editor e = p.edit().putString("appId", appId).putString("appKey", appKey);
        if (p.getString("regId", null) == null) {
            e.putString("regId", UUID.randomUUID().toString());
        }
        e.apply();
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("regId", null);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().clear().apply();
    }

    /** Clears the notifications this client posted; it posts none. */
    public static void clearNotification(Context context) {
    }
}
