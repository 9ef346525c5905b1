/*
 * A ListView with pull-down refresh and pull-up load-more, built from an XListViewHeader added as
 * its first row and an XListViewFooter added with the adapter. Drags grow the header height or the
 * footer's bottom margin. On release it either fires onRefresh or onLoadMore, then eases the
 * stretch back with one shared Scroller that computeScroll applies frame by frame. It also detects
 * two taps within one second, and passes scroll events on to a listener set through
 * setOnScrollListener.
 */
package com.pridania.secretchat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.util.LogUtil2;

public class XListView extends ListView implements OnScrollListener {

	/**
	 * 监听ListView滚动事件
	 */
	public interface OnXScrollListener extends OnScrollListener {
		public void onXScroll(View view);
	}

	/**
	 * 监听ListView下拉刷新事件
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
		
		public void onDoubleTap();
	}


	/**
	 * -1 marks no drag in progress; onTouchEvent seeds it from the first event it sees and resets
	 * it on release.
	 */
	private float lastY = -1;
	private float lastX = -1;
	private Scroller scroller;
	private OnScrollListener scrollListener;
	private IXListViewListener xListViewListener;
	private XListViewHeader headerView;
	private RelativeLayout headerContent;
	private int headerContentHeight;
	private XListViewFooter footerView;
	private boolean pullLoadEnabled;
	private boolean pullRefreshEnabled = true;
	/**
	 * Set when a pull is released past the header content height, and cleared only by stopRefresh;
	 * while true the header settles at content height instead of closing.
	 */
	private boolean refreshing = false;
	private boolean isLoadingMore;
	private boolean footerAdded = false;
	private int touchSlop;
	/**
	 * Last total reported by onScroll; when the last visible position equals this minus one, the
	 * bottom of the list is on screen.
	 */
	private int totalItemCount;
	// 0: scrolling the header back, 1: scrolling the footer back
	private int scrollTarget;
	
	private boolean isBeingDragged = false;

	/**
	 * Counts touch-downs in pairs; the time between the first and second decides a double tap.
	 */
	private int clickCount = 0;
	private long firstClickTime;
	private long secondClickTime;
	
	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Only listeners that implement the extended interface are told of header or footer movement.
	 */
	private void notifyOnXScroll() {
		if (scrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) scrollListener).onXScroll(this);
		}
	}

	/**
	 * Delta is added to the current header height. When refresh is allowed and not running, the
	 * state becomes ready once the height passes the content height, else normal.
	 */
	private void updateHeaderHeight(float delta) {
		headerView.setVisiableHeight((int) delta
				+ headerView.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) {
			if (headerView.getVisiableHeight() > headerContentHeight) {
				headerView.setState(1); // ready
			} else {
				headerView.setState(0); // normal
			}
		}
		// Keeps the list pinned at the top while the header grows, so the pull reveals the header
		// instead of scrolling rows.
		setSelection(0);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The list listens to itself through super; the overridden setOnScrollListener only stores
		// an outside listener, which onScroll and onScrollStateChanged forward to.
		super.setOnScrollListener(this);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		headerView = new XListViewHeader(context);
		headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
		addHeaderView(headerView);
		setVerticalScrollBarEnabled(false);
		
		footerView = new XListViewFooter(context);
		// The header content height is measured after the first layout and the listener removes
		// itself, so the release threshold is read once.
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						headerContentHeight = headerContent.getHeight();
						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
	}

	/**
	 * Example: height 300 with content height 120. When refreshing it animates from 300 by -180 to
	 * 120 over 400 ms; when not refreshing it animates to 0. A refreshing header already at or
	 * below 120 is left as is.
	 */
	private void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		if (height == 0) {
			return;
		}
		if (refreshing && height <= headerContentHeight) {
			return;
		}
		int finalHeight = 0;
		if (refreshing && height > headerContentHeight) {
			finalHeight = headerContentHeight;
		}
		scrollTarget = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	/**
	 * Eases the footer's bottom margin back to 0 over 400 ms; a margin of 0 needs no animation.
	 */
	private void resetFooter() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	private void startLoadMore() {
		isLoadingMore = true;
		footerView.setState(2); // loading
		if (xListViewListener != null) {
			xListViewListener.onLoadMore();
		}
	}
	
	/**
	 * One scroller serves both ends, so scrollTarget decides whether the current value is a header
	 * height or a footer margin; starting one reset replaces the other.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyOnXScroll();
		}
		super.computeScroll();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Returns true, taking the gesture from child rows, only after vertical travel beats the touch
	 * slop and the horizontal travel. Example: with slop 16, a move of 30 down and 5 across counts
	 * as a drag, while 30 down and 40 across does not.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float curX = ev.getRawX();
		float curY = ev.getRawY();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = curX;
			lastY = curY;
			isBeingDragged = false;
			// Example: downs at 0 ms and 600 ms fire onDoubleTap. Downs at 0 ms and 1,500 ms do
			// not, but the count still resets, so the next down starts a new pair.
			clickCount++;
			if(clickCount == 1) {
				firstClickTime = System.currentTimeMillis();
			} else if(clickCount == 2) {
				secondClickTime = System.currentTimeMillis();
				if(secondClickTime - firstClickTime < 1000 && xListViewListener != null) {
					xListViewListener.onDoubleTap();
				}
				clickCount = 0;
				firstClickTime = 0;
				secondClickTime = 0;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float diffY = curY - lastY;
			if(diffY > 0) {
				LogUtil2.logWarning("下拉");
			}
			if(diffY < 0) {
				LogUtil2.logWarning("上划");
			}
			
			float disX = Math.abs(curX - lastX);
			float disY = Math.abs(diffY);
			if(disY > touchSlop && disY > disX) {
				isBeingDragged = true;
				lastY = curY;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		
		LogUtil2.logVerbose("listView  *********    mIsBeingDragged = "+isBeingDragged);
		// The base call still runs so ListView keeps its own touch tracking, but its answer is
		// replaced by isBeingDragged.
		super.onInterceptTouchEvent(ev);
		return isBeingDragged;
	}
	

	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	/**
	 * Rows move with the finger, but the stretch is damped by 1.8. Example: a 90 px pull down at
	 * the top grows the header by 50 px.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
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
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {			
				updateHeaderHeight(deltaY / 1.8f);
				notifyOnXScroll();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// An upward move of 36 px adds 20 px of margin. Example: a margin of 10 with a 36
				// px downward move would become -10, which setBottomMargin ignores, so the margin
				// stays at 10.
				footerView.setBottomMargin(footerView.getBottomMargin() - (int) (deltaY / 1.8f));
			}
			break;
		// Any action other than down or move, such as up or cancel, ends the pull: it may start a
		// refresh or load, then animates the stretch back.
		default:
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled && !refreshing && headerView.getVisiableHeight() > headerContentHeight) {
					refreshing = true;
					headerView.setState(2); // refreshing
					if (xListViewListener != null) {
						xListViewListener.onRefresh();
					}
					// Both listeners are told of the same refresh; either may be null.
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// A release with more than 50 px of footer margin loads more, but only while
				// pull-load is enabled.
				if (pullLoadEnabled && footerView.getBottomMargin() > 50) {
					startLoadMore();
				}
				resetFooter();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before the adapter is set, so repeated setAdapter calls do not
		// stack footers.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	/**
	 * 打开上拉加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		// Disabling collapses the footer content, hides the footer and drops its tap handler.
		// Enabling clears the loading flag, shows the normal hint and makes a tap on the footer
		// load more.
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.hideContent();
			footerView.setVisibility(View.GONE);
			footerView.setOnClickListener(null);
		} else {
			isLoadingMore = false;
			footerView.showContent();
			footerView.setState(0); // normal
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 打开下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			// INVISIBLE keeps the header's space. Pulling still stretches the header, but refresh
			// and the ready state stay off because pullRefreshEnabled guards both.
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}	
	
	public void setXListViewListener(IXListViewListener xListViewListener) {
		this.xListViewListener = xListViewListener;
	}

	// ---- the names the older contacts page calls

	private RefreshListener refreshListener;

	/** Told of a pull to refresh, besides the XListView listener. */
	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public void enablePullRefresh() {
		setPullRefreshEnable(true);
	}

	public void disablePullLoad() {
		setPullLoadEnable(false);
	}

	/** Ends a refresh: the header closes. */
	public void stopRefresh() {
		// Does nothing unless a refresh is running; otherwise it returns the header to normal and
		// animates it fully closed.
		if (refreshing) {
			refreshing = false;
			headerView.setState(0);
			resetHeaderHeight();
		}
	}

}
