/*
 * ScrollView that reports its scroll ends: top when scrollY is zero, and bottom once scrollY
 * reaches the first child's height minus the view's measured height.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullableScrollView extends ScrollView implements Pullable {

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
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
		// Needs a child at index 0. For example, a 1500 px child in a 1000 px view counts as
		// bottom from scrollY 500.
		if (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight())){
			return true;
		}
		else{
			return false;
		}
	}
}
