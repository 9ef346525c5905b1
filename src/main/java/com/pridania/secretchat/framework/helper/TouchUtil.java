package com.pridania.secretchat.framework.helper;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 扩大小控件的点击区域
 */
public class TouchUtil {

    /** 在父布局上为 view 设置向四周各扩大 expand 像素的 TouchDelegate */
    public static void createTouchDelegate(final View view, final int expand) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= expand;
                bounds.bottom += expand;
                bounds.left -= expand;
                bounds.right += expand;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
