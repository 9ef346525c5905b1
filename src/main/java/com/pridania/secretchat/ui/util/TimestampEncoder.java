package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.util.Base64;

/**
 * The "mt" field of the older logins: the request time in milliseconds, as Base64 text (no line
 * breaks), so the server can refuse a login replayed later.
 */
public class TimestampEncoder {

    public static String encode(String millis, Context context) {
        if (millis == null) {
            return "";
        }
        try {
            return Base64.encodeToString(millis.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
