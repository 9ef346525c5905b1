package com.pridania.secretchat.ui.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard of the older screens.
 */
public class KeyboardUtil {

    /** Hides the soft keyboard from the screen's focused view, if it shows. */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        }
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The same as hideKeyboard. */
    public static void hide(Activity activity) {
        hideKeyboard(activity);
    }

    /** The same as hideKeyboard. */
    public static void a(Activity activity) {
        hideKeyboard(activity);
    }
}
