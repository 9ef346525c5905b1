/*
 * Skinnable text view that tells a listener whether its text is ellipsized on the last allowed
 * line. The check runs after every global layout and after every draw, so the listener can receive
 * the same value many times. isOverSize caches its last result in overSize and returns that cached
 * value while no layout exists yet.
 */
package com.pridania.secretchat.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import skin.support.widget.SkinCompatTextView;

public class CheckOverSizeTextView extends SkinCompatTextView {
    private OnOverSizeChangedListener listener;
    protected boolean overSize;

    public CheckOverSizeTextView(Context context) {
        super(context);
        addLayoutListener();
    }

    public CheckOverSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addLayoutListener();
    }

    public CheckOverSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addLayoutListener();
    }

    private void addLayoutListener() {
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (listener != null) {
                    listener.onOverSizeChanged(isOverSize());
                }
            }
        });
    }

    @TargetApi(16)
    public boolean isOverSize() {
        if (null == getLayout()) {
            return overSize;
        }
        try {
            // getEllipsisCount on line maxLines - 1 counts the characters cut from the last
            // visible line, and any count above zero means the text overflows. If that line index
            // is out of range, the exception is ignored and the previous value stays.
            overSize = getLayout().getEllipsisCount(getMaxLines() - 1) > 0;
        } catch (Exception ignored) {
        }
        return overSize;
    }

    public interface OnOverSizeChangedListener {
        void onOverSizeChanged(boolean overSize);
    }

    public OnOverSizeChangedListener getChangedListener() {
        return this.listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            this.listener.onOverSizeChanged(this.isOverSize());
        }
    }

    public void setOnOverLineChangedListener(OnOverSizeChangedListener listener) {
        this.listener = listener;
    }

}
