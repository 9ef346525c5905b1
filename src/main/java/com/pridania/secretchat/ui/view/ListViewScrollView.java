/*
 * Measures the list with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a
 * MeasureSpec can hold, so it takes the height of all its rows instead of scrolling inside a
 * scrolling parent.
 */
package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 
 * 组建说明：为了解决ListView在activity中的异常显示
 * 
 */
public class ListViewScrollView extends ListView {

	public ListViewScrollView(Context context) {
		super(context);
	}

	public ListViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
