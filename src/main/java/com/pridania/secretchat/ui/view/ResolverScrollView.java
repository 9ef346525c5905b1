/*
 * ScrollView that reports whether it sits at the top or bottom of its content. It also forwards
 * each scroll change to an optional listener, together with this view and the new and old offsets.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ResolverScrollView extends ScrollView implements Pullable {

	public interface OnViewScrollChangeListener {
		public void onViewScrolled(View v, int l, int t, int oldl, int oldt);
	}
	private OnViewScrollChangeListener scrollListener;
	public ResolverScrollView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	public ResolverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isTop() {
		if (getScrollY() == 0){
			return true;
		}
		else{
			return false;
		}
	}

	@Override
	public boolean isBottom() {
		// Requires a child at index 0; bottom holds once scrollY reaches the child's height minus
		// the measured height.
		if (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight())){
			return true;
		}
		else{
			return false;
		}
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass handles the change first, then the listener gets the current and previous
		// offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollListener!=null){
			scrollListener.onViewScrolled(this, l, t, oldl, oldt);
		}
	}
	public void setOnViewScrollChangeListener(OnViewScrollChangeListener listener){
		scrollListener = listener;
	}
}
