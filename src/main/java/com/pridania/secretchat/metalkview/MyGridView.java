/*
 * A GridView that reports the full height of all its rows instead of a clipped height that scrolls
 * inside it, so a scrolling parent can hold it.
 */
package com.pridania.secretchat.metalkview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	public MyGridView(Context context) {
		super(context);
	}
	
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The large AT_MOST bound still fits in a MeasureSpec's size bits, which lets GridView add up
	 * every row's height.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/*  auto adjust height to contain all items  */
		super.onMeasure(widthMeasureSpec,
		MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
