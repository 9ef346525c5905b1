/*
 * Null-tolerant checks on CharSequence. Emptiness treats null as empty, and equality compares
 * contents char by char, so a String and a StringBuilder holding the same text are equal.
 */
package com.pridania.secretchat.ui.util;

public final class CharSequenceUtil {
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        // The same reference, including both arguments being null, counts as equal.
        if (a == b) return true;
        if (a == null || b == null) return false;
        int count = a.length();
        if (count != b.length()) return false;
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        }
        for (int i = 0; i < count; i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
