/*
 * Reports each change of the vertical scroll offset to a single optional callback after the
 * ScrollView has handled it. Setting a new listener replaces the old one, and with no listener
 * set, scrolling works as usual and nothing is reported.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 
 * 组建说明：可回调纵向滚动位置的ScrollView
 * 
 */
public class ObservableScrollView extends ScrollView {


	private ScrollCallback scrollListener = null;

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context) {
		super(context);
	}

	public final void setScrollListener(ScrollCallback listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			// Only the new top offset t is passed on; the horizontal and previous offsets are
			// dropped.
			scrollListener.onScrolled(t);
		}
	}
}
