package com.pridania.secretchat.chat.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RelativeLayout extended to manage the onKeyboardShown and onKeyboardHidden events.
 * Allows to add multiple OnKeyboardResizeListener for detecting both keyboard hidden or show events
 */
public class KeyboardChangedLayout extends RelativeLayout {
    private Context hostActivity; // Parent activity context, to get its screen size
    private List<OnKeyboardResizeListener> resizeListeners;
    /**
     * Starts at -1, so the first layout pass only records a baseline and notifies nobody.
     */
    private int lastKeyboardHeight = -1;
    private int currentKeyboardHeight = -1;
    /** Height of the screen/window */
    protected int screenHeight; // Not final because it could be 0 at first
    /** Whether the soft keyboard is being shown */
    protected boolean keyboardShowing;

    public KeyboardChangedLayout(Context context) {
        super(context);
        init(context);
    }

    public KeyboardChangedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeyboardChangedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KeyboardChangedLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        hostActivity = context;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // One Rect is reused across layout passes to avoid allocating on every callback.
            private final Rect visibleFrame = new Rect();
            @Override
            public void onGlobalLayout() {
                visibleFrame.setEmpty();
                ((Activity)hostActivity).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
                // The first visible bottom is taken as the full height, which assumes the keyboard
                // is hidden on the first pass.
                if (0 == screenHeight) { // Activity screen height, with current parent metrics
                    screenHeight = visibleFrame.bottom;
                }
                // The keyboard height is the part of the screen no longer visible, e.g. 1920 -
                // 1280 = 640.
                currentKeyboardHeight = screenHeight - visibleFrame.bottom;
                // Listeners are notified only when the height actually changes, not on every
                // layout pass.
                if ((-1 != lastKeyboardHeight) && currentKeyboardHeight != lastKeyboardHeight) {
                    // Shown means a positive height. Any further change while the keyboard is open
                    // fires onKeyboardShown again.
                    keyboardShowing = 0 < currentKeyboardHeight;
                    if (null != resizeListeners) {
                        for(OnKeyboardResizeListener listener : resizeListeners) {
                            if (keyboardShowing) {
                                listener.onKeyboardShown(currentKeyboardHeight);
                            } else {
                                listener.onKeyboardHidden();
                            }
                        }
                    }
                }
                lastKeyboardHeight = currentKeyboardHeight;
            }
        });
    }

    /**
     * Subscribes to keyboard sizes changes
     *
     * @param listener New listener to add
     */
    public void addOnKeyboardResizeListener(OnKeyboardResizeListener listener) {
        // Null listeners are ignored. The list is created on first add, and duplicates are kept,
        // so the same listener can be notified twice.
        if (null != listener) {
            if (null == resizeListeners) {
                resizeListeners = new ArrayList<>();
            }
            resizeListeners.add(listener);
        }
    }

    /**
     * Notifies the user when keyboard is shown or hidden
     */
    public interface OnKeyboardResizeListener {
        /**
         * Notifies the keyboard is shown/opened with @keyboardHeight value, so there is
         * less visible height available for UI
         *
         * @param keyboardHeight Height of the keyboard shown (always greater than 0)
         */
        void onKeyboardShown(int keyboardHeight);
        /**
         * Notifies the keyboard is hidden/closed and there is all visible height again
         */
        void onKeyboardHidden();
    }
}
