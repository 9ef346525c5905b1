package com.pridania.secretchat.common.view.lrecyclerview.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnLoadMoreListener;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnNetWorkErrorListener;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnRefreshListener;

/**
 * RecyclerView with pull-to-refresh at the top and load-more at the bottom. The adapter must be an
 * LRecyclerViewAdapter; its last row is a hint that says loading / no more / network error.
 * Pulling down at the top further than a fifth of the height refreshes; scrolling to the last
 * row loads more until setNoMore(true).
 */
public class LRecyclerView extends RecyclerView {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_NETWORK_ERROR = 3;

    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnNetWorkErrorListener netWorkErrorListener;
    private LScrollListener lScrollListener;
    private LRecyclerViewAdapter wrapAdapter;
    private View emptyView;

    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;

    private final TextView footerView;
    private String hintLoading = "Loading...";
    private String hintNoMore = "No more";
    private String hintNetworkError = "Network error, tap to retry";
    private int footerState = STATE_NORMAL;

    private float downY = -1;
    private int scrolledX;
    private int scrolledY;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(pad, pad, pad, pad);
        footerView.setVisibility(GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footerState == STATE_NETWORK_ERROR && netWorkErrorListener != null) {
                    setFooterState(STATE_LOADING);
                    loadingMore = true;
                    netWorkErrorListener.reload();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.getInnerAdapter().unregisterAdapterDataObserver(emptyObserver);
        }
        if (adapter instanceof LRecyclerViewAdapter) {
            wrapAdapter = (LRecyclerViewAdapter) adapter;
            wrapAdapter.setLoadMoreView(footerView);
            wrapAdapter.getInnerAdapter().registerAdapterDataObserver(emptyObserver);
        } else {
            wrapAdapter = null;
        }
        super.setAdapter(adapter);
        checkEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    private void checkEmpty() {
        if (emptyView == null || wrapAdapter == null) {
            return;
        }
        boolean empty = wrapAdapter.getInnerAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** 加载失败：尾部显示网络错误，点击后调用 reload() */
    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        this.netWorkErrorListener = listener;
        loadingMore = false;
        setFooterState(STATE_NETWORK_ERROR);
    }

    public void setLScrollListener(LScrollListener listener) {
        this.lScrollListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        if (!enabled) {
            setFooterState(STATE_NORMAL);
        }
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        this.hintLoading = loading;
        this.hintNoMore = noMore;
        this.hintNetworkError = noNetWork;
        setFooterState(footerState);
    }

    /** 颜色均为颜色资源 id：指示器、提示文字、背景 */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        footerView.setTextColor(getResources().getColor(hintColor));
        footerView.setBackgroundColor(getResources().getColor(backgroundColor));
    }

    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
    }

    public void setArrowImageView(int resId) {
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** 代码触发下拉刷新 */
    public void refresh() {
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        noMore = false;
        scrollToPosition(0);
        refreshListener.onRefresh();
    }

    /** 一次刷新或加载更多结束 */
    public void refreshComplete() {
        refreshing = false;
        loadingMore = false;
        setFooterState(noMore ? STATE_NO_MORE : STATE_NORMAL);
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        setFooterState(noMore ? STATE_NO_MORE : STATE_NORMAL);
    }

    private void setFooterState(int state) {
        footerState = state;
        switch (state) {
            case STATE_LOADING:
                footerView.setText(hintLoading);
                footerView.setVisibility(VISIBLE);
                break;
            case STATE_NO_MORE:
                footerView.setText(hintNoMore);
                footerView.setVisibility(VISIBLE);
                break;
            case STATE_NETWORK_ERROR:
                footerView.setText(hintNetworkError);
                footerView.setVisibility(VISIBLE);
                break;
            default:
                footerView.setText("");
                footerView.setVisibility(GONE);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY == -1) {
                    downY = e.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = downY == -1 ? 0 : e.getRawY() - downY;
                downY = -1;
                if (pullRefreshEnabled && !canScrollVertically(-1) && pulled > getHeight() / 5f && pulled > 0) {
                    refresh();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolledX = Math.max(0, scrolledX + dx);
        scrolledY = Math.max(0, scrolledY + dy);
        if (lScrollListener != null) {
            if (dy > 0) {
                lScrollListener.onScrollUp();
            } else if (dy < 0) {
                lScrollListener.onScrollDown();
            }
            lScrollListener.onScrolled(scrolledX, scrolledY);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (lScrollListener != null) {
            lScrollListener.onScrollStateChanged(state);
        }
        if (state == SCROLL_STATE_IDLE && isAtLastItem()) {
            loadMore();
        }
    }

    private boolean isAtLastItem() {
        LayoutManager manager = getLayoutManager();
        if (manager == null || manager.getItemCount() == 0) {
            return false;
        }
        int last;
        if (manager instanceof GridLayoutManager || manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            last = 0;
            for (int p : positions) {
                last = Math.max(last, p);
            }
        } else {
            return false;
        }
        return last >= manager.getItemCount() - 1;
    }

    private void loadMore() {
        if (!loadMoreEnabled || loadMoreListener == null || refreshing || loadingMore || noMore) {
            return;
        }
        loadingMore = true;
        setFooterState(STATE_LOADING);
        loadMoreListener.onLoadMore();
    }
}
