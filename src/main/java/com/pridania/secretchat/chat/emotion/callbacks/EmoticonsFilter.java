/*
 * Declares an abstract filter over an EditText and a changed text range, plus a helper that loads
 * a drawable by resource id and yields null rather than throwing.
 */
package com.pridania.secretchat.chat.emotion.callbacks;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;

public abstract class EmoticonsFilter {

    public abstract void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter);


    public static Drawable getDrawable(Context context, int resId) {
        Drawable d = null;
        // Ids of zero or less return null without touching Resources.
        if (resId <= 0) {
            return null;
        }
        try {
            // API 21 and later use the theme-aware overload with no theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                d = context.getResources().getDrawable(resId, (Resources.Theme) null);
            } else {
                d = context.getResources().getDrawable(resId);
            }
        } catch (Exception e) {
            // Any load failure is printed and d stays null.
            e.printStackTrace();
        }
        return d;
    }

}
