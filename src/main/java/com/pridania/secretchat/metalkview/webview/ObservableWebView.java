package com.pridania.secretchat.metalkview.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that tells its callbacks how the page scrolls: a touch going down, each scroll change
 * (with whether it is the first since the touch and whether a finger drags it), the touch ending
 * with the direction of the last scroll, and the scroll stopping.
 */
public class ObservableWebView extends WebView {

    public enum ScrollState {
        STOP, UP, DOWN
    }

    public interface ObservableScrollViewCallbacks {
        void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

        void onDownMotionEvent();

        void onUpOrCancelMotionEvent(ScrollState scrollState);

        void onScrollStopped();
    }

    private ObservableScrollViewCallbacks callbacks;
    private ScrollState scrollState = ScrollState.STOP;
    private boolean firstScroll;
    private boolean dragging;
    private int prevScrollY;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t > prevScrollY) {
            scrollState = ScrollState.UP;
        } else if (t < prevScrollY) {
            scrollState = ScrollState.DOWN;
        }
        prevScrollY = t;
        if (callbacks != null) {
            callbacks.onScrollChanged(t, firstScroll, dragging);
        }
        firstScroll = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    firstScroll = true;
                    dragging = true;
                    scrollState = ScrollState.STOP;
                    callbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    callbacks.onUpOrCancelMotionEvent(scrollState);
                    callbacks.onScrollStopped();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
