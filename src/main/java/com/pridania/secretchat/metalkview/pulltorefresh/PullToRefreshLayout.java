package com.pridania.secretchat.metalkview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds pullable content: a pull down past a threshold while the content stands at its top asks the
 * listener to refresh, a pull up at its end asks it to load more; each can be switched off. The
 * caller ends them with refreshFinish / loadMoreFinish (SUCCEED or FAIL), after which the next pull
 * can start again.
 */
public class PullToRefreshLayout extends RelativeLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public static final int INIT = 0;
    public static final int REFRESHING = 2;
    public static final int LOADING = 4;
    public static final int DONE = 5;

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /** How far (in pixels) a pull has to go to start a refresh or a load. */
    private static final float PULL_DISTANCE = 100f;

    private OnPullListener listener;
    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;
    private int state = INIT;
    private int lastResult = SUCCEED;
    private float downY = -1;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    public int getState() {
        return state;
    }

    /** SUCCEED or FAIL of the last finished refresh or load. */
    public int getLastResult() {
        return lastResult;
    }

    private Pullable content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Pullable) {
                return (Pullable) child;
            }
        }
        return null;
    }

    /** Starts a refresh as a pull down does, unless one runs or pulling down is off. */
    public void autoRefresh() {
        if (pullDownEnable && state == INIT) {
            state = REFRESHING;
            if (listener != null) {
                listener.onRefresh(this);
            }
        }
    }

    /** Starts a load as a pull up does, unless one runs or pulling up is off. */
    public void autoLoad() {
        if (pullUpEnable && state == INIT) {
            state = LOADING;
            if (listener != null) {
                listener.onLoadMore(this);
            }
        }
    }

    public void refreshFinish(int refreshResult) {
        lastResult = refreshResult;
        if (state == REFRESHING) {
            state = INIT;
        }
    }

    public void loadMoreFinish(int loadResult) {
        lastResult = loadResult;
        if (state == LOADING) {
            state = INIT;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0) {
                    float dy = ev.getY() - downY;
                    Pullable content = content();
                    if (dy > PULL_DISTANCE && (content == null || content.canPullDown())) {
                        autoRefresh();
                    } else if (dy < -PULL_DISTANCE && (content == null || content.canPullUp())) {
                        autoLoad();
                    }
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
