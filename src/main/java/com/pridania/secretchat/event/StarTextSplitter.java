package com.pridania.secretchat.event;

import android.text.TextUtils;

/**
 * An event's address is stored as one string, "main*detail": the part before the first star is
 * the main line, the part after it the detail line.
 */
public class StarTextSplitter {

    private static final String STAR = "*";

    /**
     * Picks the detail segment (after the first star) when after is true, else the main segment
     * (before it). A text without a star is all main segment and has an empty detail; null gives "".
     */
    public static String pickSegment(String text, boolean after) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        int star = text.indexOf(STAR);
        if (star < 0) {
            return after ? "" : text;
        }
        return after ? text.substring(star + 1) : text.substring(0, star);
    }
}
