package com.pridania.secretchat.common.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh (pull down at the top further than a fifth of its height) and
 * load-more (a footer row shown while enabled; reaching the end or tapping it loads more).
 * stopRefresh / stopLoadMore end a refresh or a load.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    private float downY = -1;
    private final TextView footerView;
    private boolean footerAdded;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(pad, pad, pad, pad);
        footerView.setText("...");
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (enable && !footerAdded) {
            addFooterView(footerView);
            footerAdded = true;
        } else if (!enable && footerAdded) {
            removeFooterView(footerView);
            footerAdded = false;
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    private void startRefresh() {
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        listener.onRefresh();
    }

    private void startLoadMore() {
        if (!pullLoadEnabled || loading || refreshing || listener == null) {
            return;
        }
        loading = true;
        listener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = downY == -1 ? 0 : ev.getRawY() - downY;
                downY = -1;
                if (pullRefreshEnabled && pulled > 0 && pulled > getHeight() / 5f && !canScrollVertically(-1)) {
                    startRefresh();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
