package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.XListViewFooter;
import com.pridania.secretchat.ui.view.XListViewHeader;

/**
 * ListView with a pull-down refresh header and a pull-up load-more footer. It acts as its own
 * scroll listener and relays events to the listener set by the caller.
 */
public class XListViewSrowView extends ListView implements AbsListView.OnScrollListener {
    /**
     * -1 means no gesture is being tracked; the next touch event restarts from its own Y.
     */
    private float lastY = -1; // save event y  
    private Scroller scroller; // used for scroll back  
    private OnScrollListener scrollListener; // user's scroll listener  
  
    // the interface to trigger refresh and load more.  
    private IXListViewListener listener;   
    // -- header view  
    private XListViewHeader header;  
    // header view content, use it to calculate the Header's height. And hide it  
    // when disable pull refresh.  
    private RelativeLayout headerContent;  
    private TextView headerTime;  
    private int headerHeight; // header view's height  
    private boolean pullRefreshEnable = true; // 是否启动下拉头部刷新  
    private boolean refreshing = false; // is refreashing.  
    // -- footer view  
    private XListViewFooter footer;  
    private boolean pullLoadEnable; // 是否启动滚动刷新尾部刷新  
    private boolean loading; // is loading more?  
    
    /**
     * 0 animates the header height and 1 animates the footer margin; computeScroll reads this to
     * pick the target.
     */
    private int scrollDirection; // scroll back direction
    
    private Context context;  
    
    /**
     * This is cached from onScroll and includes header and footer rows, so totalItemCount - 1 is
     * the footer's position.
     */
    private int totalItemCount;
    
    private boolean footerAdded = false;
    
    public XListViewSrowView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        initViews(context);  
    }  
  
    public XListViewSrowView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        initViews(context);  
    }  
  
    private void initViews(Context context) {  
    	this.context= context;
        scroller = new Scroller(context, new DecelerateInterpolator());  
        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).  
        super.setOnScrollListener(this);  
        // init header view  
        header = new XListViewHeader(context);  
        headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);  
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time); 
        addHeaderView(header);  
  
        // init footer view  
        footer = new XListViewFooter(context);  
        // init header height  
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
            @Override  
            public void onGlobalLayout() {  
                 // The header height is known only after the first layout; until then headerHeight
                 // is 0. The listener removes itself so the height is read once.
                 headerHeight = headerContent.getHeight();  
                 getViewTreeObserver().removeGlobalOnLayoutListener(this);            }  
        });  
    }  
  
    @Override  
    public void setAdapter(ListAdapter adapter) {  
        // make sure XListViewFooter is the last footer view, and only add once.  
    	if(!footerAdded){
    		footerAdded = true;
    		addFooterView(footer);
    	}
        super.setAdapter(adapter);  
    }  
  
    /** 
     * enable or disable pull down refresh feature. 
     *  <br>Function : 是否开启下拉刷新 
     * @param enable 
     */  
    public void setPullRefreshEnable(boolean enable) {  
        pullRefreshEnable = enable;  
        if (!pullRefreshEnable) { // disable, hide the content  
            headerContent.setVisibility(View.INVISIBLE);  
        } else {  
            headerContent.setVisibility(View.VISIBLE);  
        }  
    }  
  
    /** 
     * enable or disable pull up load more feature. 
     * <br>Function : 是否开启滚动刷新 
     * @param enable 
     */  
    public void setPullLoadEnable(boolean enable) {  
        pullLoadEnable = enable;  
        if (!pullLoadEnable) {//disable  
            footer.hideContent();  
            footer.setOnClickListener(null);  
            // make sure "pull up" don't show a line in bottom when listview with  
            // one page  
            setFooterDividersEnabled(false);  
        } else {  
            loading = false;  
            footer.hideContent();  
            footer.setState(0);  
            // both "pull up" and "click" will invoke load more.  
            setFooterDividersEnabled(true);  
            footer.setOnClickListener(new OnClickListener() {  
                @Override  
                public void onClick(View v) {  
                    startLoadMore();  
                }  
            });  
        }  
    }  
  
    /** 
     * set last refresh time 
     *  <br>Function : 刷新上次时间 
     * @param time 刷新时间 
     */  
    public void setRefreshTime(String time) {  
        headerTime.setText(getResources().getString(R.string.xlistview_header_last_time)+time);  
    }  
  
    private void invokeOnScrolling() {  
        if (scrollListener instanceof OnXScrollListener) {  
            OnXScrollListener l = (OnXScrollListener) scrollListener;  
            l.onXScrolling(this);  
        }  
    }  
  
    private void updateHeaderHeight(float delta) {  
        header.setVisibleHeight((int) delta + header.getVisibleHeight());  
  
        if (pullRefreshEnable && !refreshing) { // 未处于刷新状态，更新箭头  
            if (header.getVisibleHeight() > headerHeight) {  
                header.setState(1);  
            } else {  
                header.setState(0);  
            }  
        }  
        // This keeps the list pinned to the top while the header grows.
        setSelection(0); // scroll to top each time  
    }  
  
    /** 
     * reset header view's height. 
     */  
    private void resetHeader() {  
        int height = header.getVisibleHeight();  
        // header还未显示，或者正在刷新且header未超出完整高度，不作处理  
        if (height == 0 || (refreshing && height <= headerHeight)) {  
            return;  
        }  
  
        int finalHeight = 0; // default: scroll back to dismiss header.  
        // is refreashing, just scroll back to show all the header.  
        if (refreshing && height > headerHeight) {  
            finalHeight = headerHeight;  
        }  
        scrollDirection = 0;  
        // Example: height 150 and headerHeight 100 while refreshing scrolls by -50 to 100. When
        // not refreshing it scrolls by -150 to 0. Both take 400 ms.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);  
        invalidate();  
    }  
  
    private void updateFooterHeight(float delta) {  
        int height = footer.getBottomMargin() + (int) delta;  
        if (pullLoadEnable && !loading) {  
            // 50 px of margin is the pull distance that arms load-more, the same threshold that is
            // checked on release.
            if (height > 50) { // height enough to invoke load more.  
                footer.setState(1);  
            } else {  
                footer.setState(0);  
            }  
        }  
        footer.setBottomMargin(height);  
  
    }  
  
    private void resetFooter() {  
        int height = footer.getBottomMargin();  
        if (height > 0) {  
            scrollDirection =1;  
            scroller.startScroll(0, height, 0, -height, 400);  
            invalidate();  
        }  
    }  
  
    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
    }

    // start loading more
    public void startLoadMore() {  
        // loading stays true and blocks more drag-triggered loads. In this class only
        // setPullLoadEnable(true) clears it.
        loading = true;  
        footer.showContent();  
        footer.setState(2);  
        if (listener != null) {  
            listener.onLoadMore();  
        }  
    }  
  
    @Override  
    public boolean onTouchEvent(MotionEvent ev) {  
        // The first event seen may not be ACTION_DOWN, so lastY is seeded here to avoid a jump in
        // the first delta.
        if (lastY == -1) {  
            lastY = ev.getRawY();  
        }  
  
        switch (ev.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
            lastY = ev.getRawY();  
            break;  
        case MotionEvent.ACTION_MOVE:  
            final float deltaY = ev.getRawY() - lastY;  
            lastY = ev.getRawY();  
            if (getFirstVisiblePosition() == 0 && (header.getVisibleHeight() > 0 || deltaY > 0)) {  
                // Dividing by 1.8 adds drag resistance: a 90 px finger move grows the header by 50
                // px.
                updateHeaderHeight(deltaY / 1.8F);  
                invokeOnScrolling();  
            } else if (getLastVisiblePosition() == totalItemCount - 1 && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                updateFooterHeight(-deltaY / 1.8F);  
            }  
            break;  
        default:  
            // Up, cancel and every other action end the gesture. The header or footer then either
            // triggers its action or springs back.
            lastY = -1; // reset  
            if (getFirstVisiblePosition() == 0) {  
                // invoke refresh  
                if (pullRefreshEnable && !refreshing && header.getVisibleHeight() > headerHeight) {  
                    refreshing = true;  
                    header.setState(2);  
                    if (listener != null) {  
                        listener.onRefresh();  
                    }  
                }  
                resetHeader();  
            } else if (getLastVisiblePosition() == totalItemCount - 1) {  
                // invoke load more.  
                if (pullLoadEnable && footer.getBottomMargin() > 50 && !loading) {  
                    startLoadMore();  
                }  
                resetFooter();  
            }  
            break;  
        }  
        // Always delegating keeps normal list scrolling and flinging working under the pull
        // handling.
        return super.onTouchEvent(ev);  
    }  
  
    @Override  
    public void computeScroll() {  
        // On each frame the current scroller value is written to the header or footer, and redraws
        // are requested until the animation ends.
        if (scroller.computeScrollOffset()) {  
            if (scrollDirection == 0) {  
                header.setVisibleHeight(scroller.getCurrY());  
            }  else {  
                footer.setBottomMargin(scroller.getCurrY());  
            }  
            postInvalidate();  
            invokeOnScrolling();  
        }  
        super.computeScroll();  
    }  
  
    @Override  
    public void onScrollStateChanged(AbsListView view, int scrollState) {  
        if (scrollListener != null) {  
            scrollListener.onScrollStateChanged(view, scrollState);  
        }  
    }  
  
    @Override  
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {  
        this.totalItemCount = totalItemCount;  
        if (scrollListener != null) {  
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);  
        }  
    }  
  
    @Override  
    public void setOnScrollListener(OnScrollListener l) {  
        // The caller's listener is stored, not passed to super, because super's listener must stay
        // this view for the proxying to work.
        scrollListener = l;  
    }  
  
    public void setXListViewListener(IXListViewListener l) {  
        listener = l;  
    }  
  
    public interface OnXScrollListener extends OnScrollListener {  
        public void onXScrolling(View view);  
    }  
  
    public interface IXListViewListener {  
        public void onRefresh();  
        public void onLoadMore();  
    }  
  
    // measure with an unbounded height so that all items are laid out
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // Integer.MAX_VALUE >> 2 is the largest size that fits the MeasureSpec size bits. With
        // AT_MOST the list measures as tall as all of its rows, which lets it sit inside a
        // scrolling parent.
        super.onMeasure(
        		widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));  
    }  
  
}
