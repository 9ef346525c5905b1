package com.pridania.secretchat.common.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listener to refresh when pulled down from its top, and to load more when
 * scrolled to its end; each can be switched off. stopRefresh ends a refresh so the next pull can
 * start one.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** How far (in pixels) a pull from the top has to go to start a refresh. */
    private static final float PULL_DISTANCE = 100f;

    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY = -1;

    public XListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    private boolean atTop() {
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && atTop()) {
                    startRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Starts a refresh as a pull from the top does, unless one runs or refreshing is off. */
    public void startRefresh() {
        if (pullRefreshEnable && !refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pullLoadEnable && !loadingMore && listener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }
}
