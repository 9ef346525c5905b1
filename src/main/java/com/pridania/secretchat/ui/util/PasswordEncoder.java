package com.pridania.secretchat.ui.util;

import android.util.Base64;

/**
 * Turns the encrypted password bytes into the text the server takes: Base64 without line breaks.
 */
public class PasswordEncoder {

    public static String encode(byte[] encrypted) {
        if (encrypted == null) {
            return "";
        }
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
