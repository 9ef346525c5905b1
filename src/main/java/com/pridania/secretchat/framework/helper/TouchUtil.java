package com.pridania.secretchat.framework.helper;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** Touch helpers for small views. */
public class TouchUtil {

    /**
     * Widens the area that touches view by extra pixels on each side, through a TouchDelegate on
     * its parent (set once the view is laid out).
     */
    public static void createTouchDelegate(final View view, final int extra) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.left -= extra;
                bounds.top -= extra;
                bounds.right += extra;
                bounds.bottom += extra;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
