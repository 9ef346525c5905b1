package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.pridania.secretchat.R;

/**
 * android上下拉回弹的ListView，仿ios的下拉刷新
 */
public class XListView extends ListView implements OnScrollListener {

	/**
	 * -1 means no gesture is being tracked. onTouchEvent resets it on release.
	 */
	private float lastY = -1; // save event y
	private Scroller scroller; // used for scroll back
	private OnScrollListener scrollListener; // user's scroll listener

	private Context context;
	// the interface to trigger refresh and load more.
	private LoadMoreListener listener;
	// -- header view
	private XListViewHeader headerView;
	// header view content, use it to calculate the Header's height. And hide it
	// when disable pull refresh.
	private TextView headerHint;
	RelativeLayout headerContent;
	int headerTriggerHeight;
	private boolean pullRefreshEnabled = true; // is pull refresh enabled.
	private boolean refreshing = false; // is refreshing.
	// -- footer view
	private XListViewFooter footerView;
	private boolean pullLoadEnabled;
	private boolean loading;
	private int totalItemCount;
	private int scrollTarget;
	private boolean footerAdded = false;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs,
					 int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context c) {
		context = c;
		// init helper
		scroller = new Scroller(context, new DecelerateInterpolator());
		// This registers through super so the overridden setOnScrollListener cannot replace this
		// view. A caller's listener is stored and forwarded.
		super.setOnScrollListener(this);
		// header view
		headerView = new XListViewHeader(context);
		headerContent = (RelativeLayout) headerView
				.findViewById(R.id.header_content);
		headerHint = (TextView) headerView.findViewById(R.id.header_hint_text);
		addHeaderView(headerView);
		// footer view
		footerView = new XListViewFooter(context);
		// header height change.
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						headerTriggerHeight = headerContent.getHeight();
						headerView.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					}
				});

	}

	/**
	 * header hide
	 */
	private void resetHeader() {
		int currentHeight = headerView.getVisibleHeight();
		// header is not shown, nothing to do
		if (currentHeight == 0)
			return;
		// refreshing and header isn't shown fully. do nothing.
		if (refreshing && currentHeight <= headerTriggerHeight)
			return;
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (refreshing && currentHeight > headerTriggerHeight) {
			finalHeight = headerTriggerHeight;
		}
		// 0 tells computeScroll to animate the header height; 1 animates the footer margin.
		scrollTarget = 0; // scroll to header
		// Animates from the current height by finalHeight - currentHeight over 400 ms. While
		// refreshing at 150 px with a 100 px trigger, it scrolls -50 px and leaves the header at
		// 100.
		scroller.startScroll(0, currentHeight, 0, finalHeight - currentHeight, 400);
		// update the scroll
		invalidate();
	}

	/**
	 * State 2 shows the footer's progress view. loading stays true until stopLoadMore.
	 */
	final void startLoadMore() {
		footerView.showContent();
		loading = true;
		footerView.setState(2);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	public final void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}

	public final void setListener(LoadMoreListener l) {
		listener = l;
	}
	
	
	public final void setHeaderText(String text){
		headerHint.setText(getResources().getString(R.string.recently_up_dt) + text);
	}

	public final void setPullRefreshEnabled(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) { // disable, hide the content
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}
	
	public final void stopLoadMore() {
		if (loading == true) {
			loading = false;
			footerView.setState(0);
		}
		footerView.hideContent();
	}

	public final void setPullLoadEnabled(boolean enable) {
		pullLoadEnabled = enable;
		// In both branches the footer content is collapsed; only startLoadMore shows it again.
		if (!pullLoadEnabled) {
			footerView.hideContent();
			footerView.setOnClickListener(null);
			setFooterDividersEnabled(false);
		} else {
			loading = false;
			footerView.hideContent();
			footerView.setState(0);
			setFooterDividersEnabled(true);
			// both "pull up" and "click" will invoke load more.
			footerView.setOnClickListener(new FooterClickListener(this));
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Whichever of header or footer started the last scroll gets the new offset each
			// frame.
			if (scrollTarget == 0) {
				headerView.setVisibleHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The count includes the header and footer views, matching getLastVisiblePosition in
		// onTouchEvent.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If ACTION_DOWN never reached this view, the first event seeds lastY so its delta is 0.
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
					&& (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				float newHeight = deltaY / 1.8f;
				headerView.setVisibleHeight((int) newHeight
						+ headerView.getVisibleHeight());
				if (pullRefreshEnabled && !refreshing) {
					if (headerView.getVisibleHeight() > headerTriggerHeight) {
						headerView.setState(1);
					} else {
						headerView.setState(0);
					}
				}
				// Keeping the first row selected holds the list at the top while the header grows.
				setSelection(0); // scroll to top each time
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// bottom item is showing, load more.
				float newHeight = -deltaY / 1.8f;
				int current = (int) newHeight + footerView.getBottomMargin();
				if (pullLoadEnabled && !loading) {
					// 50 px of footer margin is the load-more threshold; the release check below
					// uses the same value.
					if (current > 50) {
						footerView.setState(1);
					} else {
						footerView.setState(0);
					}
				}
				footerView.setBottomMargin(current);
			}
			break;
		default:
			// Every action other than DOWN and MOVE, such as UP or CANCEL, ends the gesture here.
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnabled && !refreshing
						&& headerView.getVisibleHeight() > headerTriggerHeight) {
					refreshing = true;
					headerView.setState(2);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeader();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (pullLoadEnabled && footerView.getBottomMargin() > 50
						&& !loading) {
					startLoadMore();
				}
				int bottomMargin = footerView.getBottomMargin();
				if (bottomMargin > 0) {
					scrollTarget = 1; // scroll to bottom
					// The footer margin always springs back to 0, whether or not loading started.
					scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
							400);
					invalidate();
				}
			}
			break;
		}
		// The event still reaches ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (!footerAdded) {
			// footerAdded keeps a second setAdapter call from adding the footer again.
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The listener is only stored, never handed to super. This view stays the real scroll
		// listener and forwards each call.
		scrollListener = l;
	}

}
