/*
 * Reads and writes entries in one shared preferences file named by the package name plus
 * "PasswordProtectedUtil", opened private and multi-process. getLoginModel returns the loginModel
 * string, defaulting to "0", and setDialogShown stores the isDialog flag.
 */
package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.pridania.secretchat.base.MeTalkApplication;
import netlib.util.AppUtil;

public class PasswordPrefs {
    public static String getLoginModel(Context context) {
        // Prefers the application singleton as context and falls back to the caller's application
        // context while that singleton is null.
        Context context_ = MeTalkApplication.getInstance() != null ? MeTalkApplication.getInstance() : context.getApplicationContext();
        String PACKAGENAME = AppUtil.getPackageName(context_);
        SharedPreferences settings = context_.getSharedPreferences(PACKAGENAME
                + "PasswordProtectedUtil", Context.MODE_PRIVATE
                | Context.MODE_MULTI_PROCESS);
        return settings.getString("loginModel", "0");
    }
    
    public static void setDialogShown(Context context, boolean isDialog) {
        String PACKAGENAME = AppUtil.getPackageName(context);
        SharedPreferences sharedPref = context.getSharedPreferences(
                PACKAGENAME + "PasswordProtectedUtil", Context.MODE_PRIVATE
                | Context.MODE_MULTI_PROCESS );
        Editor edit = sharedPref.edit();
        // apply updates the in-memory preferences at once and writes to disk in the background.
        edit.putBoolean("isDialog", isDialog).apply();
        
    }
    
 
}
