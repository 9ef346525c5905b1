/*
 * ScrollView that detects when its content has been scrolled to the very bottom. It keeps that
 * state in a flag read through getIdbottom and notifies an optional listener.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.pridania.secretchat.ui.util.LogUtil2;

public class ScrowViewBottom extends ScrollView {

	public interface OnScrollToBottomListener {
		public void onScrollToBottom(boolean atBottom, int bottomHitCount);
	}

	int _calCount = 0;
	private OnScrollToBottomListener listener;
	private boolean atBottom=false;

	public ScrowViewBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean getIdbottom(){
		return this.atBottom;
	}
	
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		View view = getChildAt(0);
		// The view is at the bottom when viewport height plus scroll offset equals the child's
		// height, for example 800 + 1200 == 2000.
		if (this.getHeight() + this.getScrollY() == view.getHeight()) {
			_calCount++;
			// With a listener set, the count is reset after each call, so every scroll event at
			// the bottom notifies it. The second argument is always 2.
			if (_calCount == 1) {
				if (listener != null) {
					listener.onScrollToBottom(true, 2);
					_calCount = 0;
				}
				atBottom=true;
			}
			LogUtil2.logDebug( "======_calCount========>" + _calCount);
		} else {
			_calCount = 0;
			atBottom=false;
		}
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
		this.listener = listener;
	}

}
