/*
 * Measures the grid with an AT_MOST height of Integer.MAX_VALUE >> 2, so it grows to fit every row
 * rather than scrolling itself, which suits placing it inside a scrolling container.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

// 自定义Gridview
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
