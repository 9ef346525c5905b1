package com.pridania.secretchat.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import netlib.util.AppUtil;

/**
 * Ends a session the server has refused (codes 1100 and 1200): the stored token is removed from
 * the login preferences (the file LoginPrefs reads), the MQTT service stops, every open screen of
 * the older generation finishes and the login screen opens.
 */
public class LogoutUtil {

    private static final String LOGIN_ACTIVITY = "com.pridania.secretchat.ui.LoginNewActivity";
    private static final String MQTT_SERVICE = "com.pridania.secretchat.service.MQTTService";

    /**
     * @param clientId the id of the user whose session ended
     * @param activities the open screens; emptied here
     */
    public static void logout(Activity activity, String clientId, List<Activity> activities) {
        Context context = activity.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                AppUtil.getPackageName(context) + "login_name", Context.MODE_PRIVATE);
        prefs.edit().remove("token").apply();

        context.stopService(new Intent().setClassName(context, MQTT_SERVICE));

        if (activities != null) {
            for (Activity open : new ArrayList<Activity>(activities)) {
                if (open != activity) {
                    open.finish();
                }
            }
            activities.clear();
        }
        Intent login = new Intent().setClassName(context, LOGIN_ACTIVITY);
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(login);
        activity.finish();
    }

    /** The same as logout. */
    public static void a(Activity activity, String clientId, List<Activity> activities) {
        logout(activity, clientId, activities);
    }

    /** The same as logout. */
    public static void forceLogout(Activity activity, String clientId, List<Activity> activities) {
        logout(activity, clientId, activities);
    }
}
