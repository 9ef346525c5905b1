package com.pridania.secretchat.ui.util;

import android.content.Context;

import com.pridania.secretchat.R;

/**
 * Text for an error code of the server: the string resource error_code_<code> when the app has
 * one, otherwise error_code_default with the code in it.
 */
public class ErrorMessageUtil {

    public static String getMessage(Context context, int code) {
        int id = context.getResources().getIdentifier("error_code_" + code, "string", context.getPackageName());
        if (id != 0) {
            return context.getString(id);
        }
        return context.getString(R.string.error_code_default, code);
    }

    /** The same as getMessage. */
    public static String getErrorMessage(Context context, int code) {
        return getMessage(context, code);
    }

    /** The same as getMessage. */
    public static String a(Context context, int code) {
        return getMessage(context, code);
    }
}
