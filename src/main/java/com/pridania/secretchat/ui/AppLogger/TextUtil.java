package com.pridania.secretchat.ui.AppLogger;

/**
 * Text checks.
 */
public class TextUtil {

    /** True for null and "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
