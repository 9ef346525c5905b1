/*
 * ViewPager whose swipe paging can be switched off with setPagingEnabled; it is on by default.
 * When paging is disabled, both touch handlers return false, so the pager neither intercepts
 * gestures from its children nor consumes touches itself.
 */
package com.pridania.secretchat.NewHome.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ONOFFScrollViewPager extends ViewPager{

    private boolean scrollEnabled = true;
    public ONOFFScrollViewPager(Context context) {
        super(context);
    }

    public ONOFFScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        // Returning false leaves the gesture with the child views, so they still scroll and click
        // while the pager stays put.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onTouchEvent(event);
        }
        // Not consuming the event means the pager never starts a drag, while page changes made in
        // code are still applied.
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }
}
