/*
 * Static show and hide calls for the soft keyboard through InputMethodManager. Each returns the
 * manager's boolean result. It returns false for a null view or when the call throws, and the
 * exception is logged.
 */
package com.pridania.secretchat.im.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pridania.secretchat.framework.helper.LogUtil;

public final class KeyboardHelper {

    public static boolean showKeyboard(View view) {
        boolean show = false;
        if (null != view) {
            final Context context = view.getContext();
            try {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED asks the keyboard to open even without an explicit user request.
                show = inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            } catch (Exception e) {
                LogUtil.e(e.toString());
                e.printStackTrace();
            }
        }
        return show;
    }

    public static boolean hideKeyboard(View view) {
        boolean hide = false;
        if (null != view) {
            final Context context = view.getContext();
            try {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hiding is requested only while an input method is active; otherwise false is
                // returned. The token comes from the view, so any view attached to the window can
                // be passed.
                if (inputManager.isActive()) {
                    hide = inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
            } catch (Exception e) {
                LogUtil.e(e.toString());
                e.printStackTrace();
            }
        }

        return hide;
    }
}
